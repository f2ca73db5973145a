// Stand-in for camera-pipe's camera presence source: fetches the camera ids in its scope.
package capture

import kotlinx.coroutines.CoroutineScope

class CameraPresence(@JvmField val scope: CoroutineScope, @JvmField val fetchCameraIds: suspend () -> List<String>)
