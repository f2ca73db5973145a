// Stand-in for camera-pipe-integration CameraControlAdapter.
package adapter

import capture.CapturePipeline
import control.AeControl
import control.CameraProperties
import control.CropControl
import control.ExposureControl
import control.FocusControl
import control.StillCaptureControl
import control.TorchControl
import control.UsageTracker
import control.UseCaseManager
import control.UseCaseThreads
import control.ZoomControl

class CameraControlAdapter(
  val properties: CameraProperties,
  val zoom: ZoomControl,
  val ae: AeControl,
  val focus: FocusControl,
  val stillCapture: StillCaptureControl,
  val torch: TorchControl,
  val exposure: ExposureControl,
  val crop: CropControl,
  val profiles: ProfilesSource,
  val pipeline: CapturePipeline,
  val manager: UseCaseManager,
  val threads: UseCaseThreads,
  val usage: UsageTracker,
)
