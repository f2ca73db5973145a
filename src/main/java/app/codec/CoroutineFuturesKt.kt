package app.codec

import androidx.concurrent.futures.CallbackToFutureAdapter

internal fun kotlinx.coroutines.Deferred<*>.asListenableFuture(): com.google.common.util.concurrent.ListenableFuture<*> {
    return CallbackToFutureAdapter.getFuture<Any?> {
        // Cancellation or failure reaches the future as an exception.
        invokeOnCompletion { cause ->
            if (cause == null) {
                // A null cause means normal completion, so getCompleted returns the result.
                it.set(getCompleted())
            } else {
                it.setException(cause)
            }
        }
        "Deferred.asListenableFuture"
    }
}

internal fun kotlinx.coroutines.Job.forwardCompletion(
    destination: ne.t_2
) {
    invokeOnCompletion(oe.d_2(1, this, destination))
}
