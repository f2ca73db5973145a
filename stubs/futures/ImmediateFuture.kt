// Stand-in for CameraX Futures.immediateFuture(null).
package futures

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

object ImmediateFuture {
    @Suppress("UNCHECKED_CAST")
    @JvmField val nullFuture: ListenableFuture<Void> = Futures.immediateVoidFuture() as ListenableFuture<Void>
}
