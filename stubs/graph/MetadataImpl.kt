// Stand-in for camera-pipe Camera2CameraMetadata: one camera's CameraCharacteristics.
package graph

import android.hardware.camera2.CameraCharacteristics
import camera.CameraMetadata

class MetadataImpl(val cameraId: String, private val characteristics: CameraCharacteristics) : CameraMetadata {
  operator fun <T> get(key: CameraCharacteristics.Key<T>): T? = characteristics.get(key)
}
