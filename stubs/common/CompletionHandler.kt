// Stand-in for camera-pipe: Job.asListenableFuture's completion handler (kind 11).
package common

import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.CancellationException

class CompletionHandler(private val completer: CallbackToFutureAdapter.Completer<Any?>, @JvmField val kind: Int) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        when (cause) {
            null -> completer.set(Unit)
            is CancellationException -> completer.setCancelled()
            else -> completer.setException(cause)
        }
    }
}
