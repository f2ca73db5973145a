// Stand-in for camera-pipe StreamGraphImpl: a graph's streams and the surfaces bound to them.
package stream

import camera.CameraMetadata
import camera.GraphConfig
import camera.StreamGraph
import res.IdCounter

class StreamGraphImpl(val metadata: CameraMetadata, val graphConfig: GraphConfig, val ids: IdCounter, val controllerRef: Any?) :
  StreamGraph {
  val surfaceMap: MutableMap<Any, Any?> = LinkedHashMap()

  companion object {
    /** Stream ids shared by every graph of the process. */
    @JvmField val SHARED = IdCounter()
  }
}
