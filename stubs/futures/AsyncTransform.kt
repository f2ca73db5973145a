// Stand-in for Guava/CameraX AsyncFunction.
package futures

import com.google.common.util.concurrent.ListenableFuture

interface AsyncTransform {
    fun apply(input: Any?): ListenableFuture<*>?
}
