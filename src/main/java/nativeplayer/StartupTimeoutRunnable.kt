/*
 * Marks the timeout as no longer scheduled, then sends at most one timeout error per session,
 * because errorReported is checked first and set before sending.
 */
package nativeplayer

/**
 * Kind 7: the session's startup timeout; a session that has neither prepared nor failed by then reports an error.
 */
class StartupTimeoutRunnable(private val session: NativePlayerSession, private val kind: Int) : Runnable {
    override fun run() {
        session.timeoutScheduled = false
        if (session.preparedReported || session.errorReported) return
        session.errorReported = true
        session.sendEvent(
            "error",
            mapOf("code" to "ERROR_CODE_TIMEOUT", "message" to "Native player did not become ready in time"),
        )
    }
}
