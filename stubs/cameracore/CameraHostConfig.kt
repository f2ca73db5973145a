// Stand-in for CameraX CameraXConfig: the options the camera host is set up with.
package cameracore

import cameraimpl.OptionsSnapshot

class CameraHostConfig(val options: OptionsSnapshot) : androidx.camera.core.impl.Config by options
