// Stand-in for CameraX: the shutdown's last step, reporting it done to its completer (kind 28).
package actions

import androidx.concurrent.futures.CallbackToFutureAdapter
import cameracore.CameraHost

class HostAction(@JvmField val kind: Int, private val host: CameraHost, private val completer: CallbackToFutureAdapter.Completer<Any?>) : Runnable {
    override fun run() {
        completer.set(null)
    }
}
