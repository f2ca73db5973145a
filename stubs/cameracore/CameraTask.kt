// Stand-in for CameraX CameraRepository: a released camera leaves the repository; the last one completes the
// deinit future (kind 24).
package cameracore

import camera.CameraRepository

class CameraTask(@JvmField val kind: Int, private val repository: CameraRepository, private val camera: CameraRepository.Camera) : Runnable {
    override fun run() {
        synchronized(repository.lock) {
            repository.releasingCameras.remove(camera)
            if (repository.releasingCameras.isEmpty()) {
                repository.deinitCompleter?.set(null)
                repository.deinitCompleter = null
                repository.deinitFuture = null
            }
        }
    }
}
