// Stand-in for mobile_scanner's MobileScanner: the camera session it has bound (camera may be absent).
package app.dispatch

import camera.BasicCameraControl

class ScannerController(@JvmField var cameraSession: Session?) {
    class Session(@JvmField val camera: Camera?)

    class Camera(private val control: BasicCameraControl?) {
        fun cameraControl(): BasicCameraControl? = control
    }
}
