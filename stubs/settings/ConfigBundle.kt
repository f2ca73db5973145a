// Stand-in for CameraX Camera2ImplConfig: camera2 options read from a snapshot.
package settings

import cameraimpl.OptionsSnapshot

class ConfigBundle(val options: OptionsSnapshot) : androidx.camera.core.impl.Config by options
