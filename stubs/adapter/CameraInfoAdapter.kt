// Stand-in for camera-pipe-integration CameraInfoAdapter.
package adapter

import compat.StreamConfigurationMapCompat
import control.CameraProperties
import control.CaptureEvents
import control.FocusControl
import quirks.CameraQuirks
import tracking.SessionTracker
import usecase.DisplayInfo

class CameraInfoAdapter(
  val properties: CameraProperties,
  val config: Any?,
  val state: CameraStateHolder,
  val controlState: ControlState,
  val events: CaptureEvents,
  val focus: FocusControl,
  val quirks: CameraQuirks,
  val displayInfo: DisplayInfo,
  val streamConfig: StreamConfigurationMapCompat,
  val sessionTracker: SessionTracker,
  val options: Any?,
)
