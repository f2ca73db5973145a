/*
 * Connects coroutines to futures: a Deferred is wrapped in a ListenableFuture that is settled from
 * its completion handler, and a Job's completion is handed to an existing CallbackToFutureAdapter
 * completer.
 */
package app.codec

import androidx.concurrent.futures.CallbackToFutureAdapter

internal fun kotlinx.coroutines.Deferred<*>.asListenableFuture(): com.google.common.util.concurrent.ListenableFuture<*> {
    return CallbackToFutureAdapter.getFuture<Any?> {
        // Cancellation cancels the future; a failure reaches it as an exception.
        invokeOnCompletion { cause ->
            if (cause == null) {
                // This branch runs only after normal completion, so getCompleted returns the
                // result rather than throwing.
                it.set(getCompleted())
            } else if (cause is java.util.concurrent.CancellationException) {
                it.setCancelled()
            } else {
                it.setException(cause)
            }
        }
        "Deferred.asListenableFuture"
    }
}

internal fun kotlinx.coroutines.Job.forwardCompletion(
    destination: CallbackToFutureAdapter.Completer<Any?>
) {
    invokeOnCompletion(futures.JobCompletionForwarder(1, this, destination))
}
