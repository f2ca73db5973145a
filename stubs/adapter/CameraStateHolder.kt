// Stand-in for camera-pipe-integration/CameraX CameraStateHolder.
package adapter

class CameraStateHolder
