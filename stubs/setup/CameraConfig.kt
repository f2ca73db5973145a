// Stand-in for camera-pipe-integration CameraConfig: the camera a CameraX camera component serves.
package setup

class CameraConfig(val cameraId: String)
