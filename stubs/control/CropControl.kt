// Stand-in for camera-pipe-integration CropControl.
package control

import compat.CropCompat

class CropControl(val crop: CropCompat)
