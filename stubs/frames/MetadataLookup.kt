// Stand-in for camera-pipe CameraDevices.awaitCameraMetadata: reads one camera's characteristics.
package frames

import android.app.NotificationManager
import android.hardware.camera2.CameraManager
import camera.CameraDeviceSource
import camera.DoNotDisturbException
import graph.MetadataImpl

object MetadataLookup {
  /** Throws DoNotDisturbException when the read fails while Do Not Disturb filters interruptions. */
  @JvmStatic
  fun find(devices: Any?, cameraId: String): Any? {
    val context = (devices as CameraDeviceSource).context
    try {
      return MetadataImpl(cameraId, context.getSystemService(CameraManager::class.java).getCameraCharacteristics(cameraId))
    } catch (e: Exception) {
      val filter = context.getSystemService(NotificationManager::class.java).currentInterruptionFilter
      if (filter != NotificationManager.INTERRUPTION_FILTER_ALL && filter != NotificationManager.INTERRUPTION_FILTER_UNKNOWN) {
        throw DoNotDisturbException("Camera $cameraId metadata is unavailable in Do Not Disturb mode", e)
      }
      throw e
    }
  }
}
