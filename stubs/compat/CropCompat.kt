// Stand-in for camera-pipe-integration CropRegionCompat of one camera.
package compat

class CropCompat(val cameraId: String)
