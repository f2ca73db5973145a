// Stand-in for CameraX: the shutdown's last step, reporting it done to its completer (kind 28).
package actions

import cameracore.CameraHost
import completer.Completer

class HostAction(@JvmField val kind: Int, private val host: CameraHost, private val completer: Completer) : Runnable {
    override fun run() {
        completer.set(null)
    }
}
