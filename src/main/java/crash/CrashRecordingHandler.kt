/*
 * Chains an uncaught-exception handler: the failure is recorded first, then passed to the handler
 * installed before it, if there was one.
 */
package crash

import records.RecordStore

/** Writes an uncaught exception to [store], then hands it on to [previous]. */
class CrashRecordingHandler(
    private val store: RecordStore,
    private val previous: Thread.UncaughtExceptionHandler?,
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, error: Throwable) {
        // A failed write must not keep the exception from the previous handler.
        runCatching { store.record(thread, error) }
        previous?.uncaughtException(thread, error)
    }
}
