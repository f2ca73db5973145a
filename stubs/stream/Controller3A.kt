// Stand-in for camera-pipe Controller3A: 3A (focus, exposure, white balance) control of a graph.
package stream

import camera.CameraMetadata

class Controller3A(val graphProcessor: GraphProcessor, val metadata: CameraMetadata, val resultCache: ResultCache, val listener3A: Listener3A) {
  companion object {
    /** Lock shared by every 3A controller of the process. */
    @JvmField val SHARED = Any()
  }
}
