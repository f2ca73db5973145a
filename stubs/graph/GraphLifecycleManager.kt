// Stand-in for camera-pipe GraphLifecycleManager (a dependency passed to the camera controller and session factories).
package graph

class GraphLifecycleManager
