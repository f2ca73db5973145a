// Stand-in for camera-pipe CameraStatusMonitor (a dependency passed to the camera controller and session factories).
package graph

class CameraStatusMonitor
