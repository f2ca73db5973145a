/*
 * Owns the one isolated checkout session of the process and ends it. close asks a child that has a
 * messenger to return cancelled, and otherwise ends the session at once. finishSession marks the
 * session completed and queues its teardown on a single daemon thread, so teardowns run one at a
 * time in submission order. reset clears leftover profiles and initialize drops the death link.
 */
package app.tokens

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.RemoteException
import app.billing.TaskRunner
import app.checkout.CheckoutSession
import app.checkout.IsolatedProfileCleaner
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The isolated checkout manager: one session at a time. Disk work (permit, leftover profiles) runs
 * on [executor]; session state changes and replies run on [handler] (main looper).
 */
class UrlTokenStore(
    @JvmField val context: Context,
) {
    @JvmField val handler = Handler(Looper.getMainLooper())
    /**
     * One daemon thread, so disk tasks run in the order they were submitted.
     */
    @JvmField val executor: Executor = Executors.newSingleThreadExecutor { Thread(it, "isolated-checkout").apply { isDaemon = true } }
    @JvmField var activeSession: CheckoutSession? = null

    /** Deletes the WebView profiles that earlier checkout processes left behind. */
    fun reset() = IsolatedProfileCleaner(context.dataDir, context.cacheDir).deleteLeftoverProfiles()

    /** Drops the death link to the child of the active session, if one is still held. */
    fun initialize() {
        val session = activeSession ?: return
        // unlinkToDeath needs the same recipient that was linked, which is the stored handler.
        session.handler?.let { session.messenger?.binder?.unlinkToDeath(it, 0) }
        session.handler = null
    }

    fun resetState() = reset()

    fun releaseResources() = initialize()

    /**
     * Ends [session] once: the teardown (TaskRunner 12, then 13) answers the pending open with
     * [reason], or with the code the child returned, or with success when both are null.
     */
    fun finishSession(session: CheckoutSession, reason: String?) {
        if (activeSession !== session || session.completed) return
        // Set on the calling thread before the executor runs, so a second call for this session
        // returns at the check above.
        session.completed = true
        executor.execute(TaskRunner(reason ?: session.checkoutTag, this, session, 12))
    }

    /**
     * Closes the owner's session (any id when [id] is null). A running child is asked to return
     * "cancelled" and the session ends when it dies; without a child it ends at once.
     */
    fun close(owner: Any, id: Long?) {
        val session = activeSession ?: return
        if (session.owner !== owner || (id != null && id != session.startTime) || session.completed) return
        session.closing = true
        // Without a child messenger there is no one to ask, so the session ends now with reason
        // cancelled.
        val messenger = session.messenger ?: return finishSession(session, "cancelled")
        try {
            messenger.send(Message.obtain().apply { data = Bundle().apply { putString("error", "cancelled") } })
        } catch (e: RemoteException) {
            finishSession(session, "cancelled")
        }
    }
}
