// Stand-in for camera-pipe AndroidExtensionSessionFactory.
package graph

import camera.GraphConfig
import camera.StrictModeConfig
import stream.StreamGraphImpl
import threading.Threads

class ExtensionSessionFactory(
  val threads: Threads,
  val graphConfig: GraphConfig,
  val streamGraph: StreamGraphImpl,
  val statusMonitor: CameraStatusMonitor,
  val strictMode: StrictModeConfig,
) : CaptureSessionFactory
