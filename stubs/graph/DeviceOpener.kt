// Stand-in for camera-pipe DeviceOpener (a dependency passed to the camera controller and session factories).
package graph

class DeviceOpener
