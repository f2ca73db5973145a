// Stand-in for camera-pipe CameraPipe.cameras(): the device's cameras, looked up through CameraManager.
package camera

import android.content.Context

class CameraDeviceSource(val context: Context) {
  fun devices(): Any? = this
}
