// Stand-in for camera-pipe-integration ZoomControl.
package control

import compat.ZoomCompat

class ZoomControl(val zoomCompat: ZoomCompat)
