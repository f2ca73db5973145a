/*
 * Turns a Flutter result into a reply Message with what 2, arg1 the request id and arg2 1 or 0.
 * Only a success whose value is exactly true sends 1. An error, notImplemented or any other value
 * sends 0.
 */
package app.checkout

import android.os.Message
import android.os.RemoteException
import io.flutter.plugin.common.MethodChannel
import isolation.IsolatedCheckoutManager

class CheckoutResultHandler(
    val requestId: Int,
    val manager: IsolatedCheckoutManager,
    val session: CheckoutSession,
) : MethodChannel.Result {
    override fun success(result: Any?) {
        sendReply(requestId, result == true)
    }

    override fun error(
        code: String,
        message: String?,
        details: Any?,
    ) {
        sendReply(requestId, false)
    }

    override fun notImplemented() {
        sendReply(requestId, false)
    }

    fun sendReply(
        requestId: Int,
        succeeded: Boolean,
    ) {
        // The reply is dropped unless this session is still the active one and is neither
        // completed nor closing.
        if (manager.activeSession === session && !session.completed && !session.closing) {
            try {
                session.messenger?.send(Message.obtain(null, 2, requestId, if (succeeded) 1 else 0))
            } catch (e: RemoteException) {
                manager.finishSession(session, null)
            }
        }
    }
}
