// Stand-in for camera-pipe-integration/CameraX CameraStateRegistry.
package adapter

class CameraStateRegistry
