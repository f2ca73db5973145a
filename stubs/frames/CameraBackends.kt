// Stand-in for camera-pipe CameraBackends: the available camera backends.
package frames

import graph.CameraBackend

class CameraBackends(val defaultBackend: CameraBackend?)
