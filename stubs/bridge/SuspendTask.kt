// Stand-in for camera-pipe: the coroutine that fetches the present cameras into a completer (kind 9).
package bridge

import androidx.concurrent.futures.CallbackToFutureAdapter
import capture.CameraPresence
import kotlinx.coroutines.CoroutineScope

class SuspendTask(private val presence: CameraPresence, private val completer: CallbackToFutureAdapter.Completer<Any?>, arg: Any?, @JvmField val kind: Int) {
    suspend fun run(scope: CoroutineScope) {
        try {
            completer.set(presence.fetchCameraIds())
        } catch (e: Throwable) {
            completer.setException(e)
        }
    }
}
