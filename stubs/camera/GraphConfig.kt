// Stand-in for camera-pipe CameraGraph.Config: which camera a graph opens, its session mode (0 normal, 1 high speed, 2 extension) and default listeners.
package camera

class GraphConfig(val cameraId: String, val sessionMode: Int = 0, val defaultListeners: List<Any?> = emptyList())
