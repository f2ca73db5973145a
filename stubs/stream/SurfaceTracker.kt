// Stand-in for camera-pipe SurfaceGraph: surfaces of a graph's streams, handed to the controller.
package stream

import camera.CameraSurfaceManager

class SurfaceTracker(val streamGraph: StreamGraphImpl, val controllerRef: Any?, val surfaceManager: CameraSurfaceManager, val surfaces: MutableMap<Any, Any?>)
