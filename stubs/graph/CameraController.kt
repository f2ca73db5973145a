// Stand-in for camera-pipe Camera2CameraController: holds what it needs to run one camera (opening needs a device).
package graph

import camera.CameraSurfaceManager
import camera.GraphConfig
import camera.GraphHandle
import camera.StrictModeConfig
import kotlinx.coroutines.CoroutineScope
import session.SessionConfig
import stream.GraphProcessor
import stream.StreamGraphImpl
import stream.SurfaceTracker
import threading.ClockSource
import threading.Threads

class CameraController(
  val scope: CoroutineScope,
  val threads: Threads,
  val strictMode: StrictModeConfig,
  val graphConfig: GraphConfig,
  val graphProcessor: GraphProcessor,
  val surfaceTracker: SurfaceTracker,
  val deviceFactory: Camera2DeviceFactory,
  val sessionFactory: CaptureSessionFactory,
  val sessionConfig: SessionConfig,
  val opener: DeviceOpener,
  val surfaceManager: CameraSurfaceManager,
  val quirks: Quirks,
  val clock: ClockSource,
  val graphHandle: GraphHandle,
  val backend: CameraBackend,
  val streamGraph: StreamGraphImpl,
  val options: ControllerOptions,
)
