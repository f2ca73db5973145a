// Stand-in for CameraX CameraX: the camera host, its pending init work, its rotation monitor (created on first
// use), its camera repository and its executor.
package cameracore

import camera.CameraRepository
import com.google.common.util.concurrent.MoreExecutors
import java.util.concurrent.Executor
import kotlinx.coroutines.Job

open class CameraHost(
    @JvmField val cameraRegistry: CameraRepository = CameraRepository(),
    @JvmField val executor: Executor = MoreExecutors.directExecutor(),
    createRotationMonitor: () -> RotationMonitor = { throw IllegalStateException("No display") },
) {
    @JvmField val pendingWork: Job = Job()
    @JvmField val rotationMonitor = Memo(createRotationMonitor)

    class Memo(private val create: () -> RotationMonitor) {
        private var value: RotationMonitor? = null

        @Synchronized fun isInitialized(): Boolean = value != null

        @Synchronized fun getValue(): RotationMonitor = value ?: create().also { value = it }
    }
}
