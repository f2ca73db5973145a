// Stand-in for camera-pipe CameraSurfaceManager: tracks which surfaces are in use by cameras.
package camera

class CameraSurfaceManager
