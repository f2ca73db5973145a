// Stand-in for camera-pipe CameraGraphImpl: the camera graph an app drives.
package stream

import camera.CameraMetadata
import camera.GraphConfig
import camera.GraphHandle
import frames.FrameCaptureQueue
import frames.FrameDistributor
import frames.ParameterController
import frames.ParameterStore
import frames.ParameterUpdater
import graph.CameraController
import graph.GraphLifecycleManager
import kotlinx.coroutines.CoroutineScope

class CameraGraphImpl(
  val graphConfig: GraphConfig,
  val metadata: CameraMetadata,
  val graphProcessor: GraphProcessor,
  val graphProcessor2: GraphProcessor,
  val streamGraph: StreamGraphImpl,
  val surfaceTracker: SurfaceTracker,
  val controller: CameraController,
  val frameDistributor: FrameDistributor,
  val frameCaptureQueue: FrameCaptureQueue,
  val lifecycle: GraphLifecycleManager,
  val graphHandle: GraphHandle,
  val parameterController: ParameterController,
  val parameterUpdater: ParameterUpdater,
  val parameterStore: ParameterStore,
  val scope: CoroutineScope,
  val controller3A: Controller3A,
)
