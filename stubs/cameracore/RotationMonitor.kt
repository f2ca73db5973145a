// Stand-in for CameraX's display rotation monitor: an orientation listener and the rotation it last reported.
package cameracore

import android.view.OrientationEventListener

class RotationMonitor(@JvmField val orientationListener: OrientationEventListener) {
    @JvmField val lock = Any()
    @JvmField val listeners = ArrayList<Any>()
    @JvmField var rotation = 0
}
