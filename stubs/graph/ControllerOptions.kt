// Stand-in for camera-pipe ControllerOptions (a dependency passed to the camera controller and session factories).
package graph

class ControllerOptions
