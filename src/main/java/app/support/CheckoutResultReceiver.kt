/*
 * Applies results from the checkout child process to their session, once the session is confirmed
 * still active. The result code picks the action: keep the returned code, or adopt the child's
 * control messenger and watch its binder for death. It can also ask Dart to cancelOrder with the
 * session's start time, handing the reply to CheckoutResultHandler along with the rpc number. The
 * last action keeps a QA report.
 */
package app.support

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Messenger
import android.os.RemoteException
import android.os.ResultReceiver
import app.checkout.CheckoutDeathWatcher
import app.checkout.CheckoutResultHandler
import app.checkout.CheckoutSession
import app.tokens.UrlTokenStore

/**
 * Receives the child's results on the manager's handler: its control messenger (1), a cancelOrder
 * request for the parent's Dart side (2), a QA report (3) and a returned error code (RESULT_OK).
 */
class CheckoutResultReceiver(
    val controller: UrlTokenStore,
    val session: CheckoutSession,
    handler: Handler,
) : ResultReceiver(handler) {
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        // Results of a session that was replaced or finished are dropped.
        if (controller.activeSession !== session || session.completed) return
        val data = resultData ?: Bundle()
        when (resultCode) {
            Activity.RESULT_OK -> session.checkoutTag = data.getString("code")
            1 -> {
                @Suppress("DEPRECATION")
                val messenger = data.getParcelable<Messenger>("control") ?: return
                // Only the first messenger is adopted, so the death link stays on one binder.
                if (session.messenger != null) return
                session.messenger = messenger
                val watcher = CheckoutDeathWatcher(controller, session)
                try {
                    messenger.binder.linkToDeath(watcher, 0)
                    session.handler = watcher
                } catch (e: RemoteException) {
                    // The child died before it could be linked; a null reason answers with any
                    // stored code, or with success.
                    controller.finishSession(session, null)
                }
            }
            2 ->
                session.browserChannel.invokeMethod(
                    "cancelOrder",
                    mapOf("id" to session.startTime),
                    CheckoutResultHandler(data.getInt("rpc"), controller, session),
                )
            3 -> session.qaReport = data.getString("report")
        }
    }
}
