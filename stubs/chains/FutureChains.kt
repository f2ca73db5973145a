// Stand-in for CameraX Futures.propagateTransform: completes a completer with a future's outcome.
package chains

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

object FutureChains {
    @JvmStatic
    fun propagate(propagateCancellation: Boolean, future: ListenableFuture<*>, completer: CallbackToFutureAdapter.Completer<Any?>, executor: Executor) {
        future.addListener({
            try {
                completer.set(future.get())
            } catch (e: ExecutionException) {
                completer.setException(e.cause ?: e)
            } catch (e: CancellationException) {
                completer.setCancelled()
            }
        }, executor)
        if (propagateCancellation) {
            completer.addCancellationListener({ future.cancel(true) }, executor)
        }
    }
}
