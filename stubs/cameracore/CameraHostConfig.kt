// Stand-in for CameraX CameraXConfig: the options the camera host is set up with.
package cameracore

import cameraimpl.OptionsSnapshot

class CameraHostConfig(val options: OptionsSnapshot) : p0.t0_2 by options
