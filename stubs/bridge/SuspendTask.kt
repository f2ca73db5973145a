// Stand-in for camera-pipe: the coroutine that fetches the present cameras into a completer (kind 9).
package bridge

import capture.CameraPresence
import futures.FutureCompleter
import kotlinx.coroutines.CoroutineScope

class SuspendTask(private val presence: CameraPresence, private val completer: FutureCompleter, arg: Any?, @JvmField val kind: Int) {
    suspend fun run(scope: CoroutineScope) {
        try {
            completer.set(presence.fetchCameraIds())
        } catch (e: Throwable) {
            completer.setException(e)
        }
    }
}
