// Stand-in for CameraX CameraCaptureResultImageInfo: the capture result (3A states) an image was taken with.
package interop

import camera.AeState
import camera.AfState
import camera.AwbState

class CaptureResultInfo(@JvmField val captureResult: CaptureResult?) {
    class CaptureResult(private val af: AfState, private val ae: AeState, private val awb: AwbState) {
        fun afState() = af
        fun aeState() = ae
        fun awbState() = awb
    }
}
