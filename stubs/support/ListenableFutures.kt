// Stand-in for androidx.concurrent CallbackToFutureAdapter.getFuture for a void future.
package support

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture

object ListenableFutures {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun fromResolver(resolver: CallbackToFutureAdapter.Resolver<Any?>): ListenableFuture<Void> =
        CallbackToFutureAdapter.getFuture(resolver) as ListenableFuture<Void>
}
