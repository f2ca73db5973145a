// Stand-in for CameraX CameraControl: zoom of a bound camera.
package camera

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

class BasicCameraControl {
    @Volatile var zoomRatio = 1f
        private set

    fun setZoomRatio(ratio: Float): ListenableFuture<Void?> {
        // There is no range check, unlike CameraX, which fails the future.
        zoomRatio = ratio
        return Futures.immediateVoidFuture()
    }
}
