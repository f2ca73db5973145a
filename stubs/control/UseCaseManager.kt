// Stand-in for camera-pipe-integration UseCaseManager: holds the camera's controls and what it needs to run use cases.
package control

import adapter.CameraStateHolder
import adapter.CameraStateRegistry
import adapter.ProfilesSource
import android.content.Context
import camera.CameraDeviceSource
import capture.CapturePipeline
import parts.ValueHolder
import render.ThreadConfig
import usecase.DisplayInfo

class UseCaseManager(
  val devices: CameraDeviceSource,
  val stateRegistry: CameraStateRegistry,
  val componentBuilder: ValueHolder,
  val profiles: ProfilesSource,
  val exposure: ExposureControl,
  val controls: Set<*>,
  val pipeline: CapturePipeline,
  val state: CameraStateHolder,
  val controlRef: Any?,
  val threadsProvider: Any?,
  val registryProvider: Any?,
  val displayInfo: DisplayInfo,
  val properties: CameraProperties,
  val threadConfig: ThreadConfig,
  val sessionManager: CaptureSessionManager,
  val context: Context,
  val limits: DisplayLimits,
)
