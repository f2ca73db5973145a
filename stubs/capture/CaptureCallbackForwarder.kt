// Stand-in for CameraX CaptureCallbackExecutorWrapper: the wrapped capture callback.
package capture

import android.hardware.camera2.CameraCaptureSession

class CaptureCallbackForwarder(@JvmField val callback: CameraCaptureSession.CaptureCallback)
