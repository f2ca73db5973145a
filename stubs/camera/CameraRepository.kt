// Stand-in for CameraX CameraRepository: the cameras in use, and the deinit future while they are released.
package camera

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture

class CameraRepository {
    @JvmField val lock = Any()
    @JvmField val cameras = LinkedHashMap<String, Camera>()
    @JvmField val releasingCameras = HashSet<Camera>()
    @JvmField var deinitFuture: ListenableFuture<Void>? = null
    @JvmField var deinitCompleter: CallbackToFutureAdapter.Completer<Any?>? = null

    interface Camera {
        fun release(): ListenableFuture<*>
    }
}
