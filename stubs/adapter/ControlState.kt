// Stand-in for camera-pipe-integration CameraControlStateAdapter.
package adapter

import control.CropControl
import control.ExposureControl
import control.TorchControl
import control.ZoomControl

class ControlState(val crop: CropControl, val zoom: ZoomControl, val torch: TorchControl, val exposure: ExposureControl)
