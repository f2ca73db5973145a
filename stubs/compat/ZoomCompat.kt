// Stand-in for camera-pipe-integration ZoomCompat.
package compat

import control.CameraProperties
import control.RequestListener
import control.UseCaseThreads

class ZoomCompat(val properties: CameraProperties, val threads: UseCaseThreads, val requestListener: RequestListener)
