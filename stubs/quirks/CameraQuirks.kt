// Stand-in for camera-pipe-integration CameraQuirks: joins app.camera.ProviderHolder, which builds a camera's quirks once.
package quirks

import camera.CameraMetadata
import compat.StreamConfigurationMapCompat

class CameraQuirks(metadata: CameraMetadata?, streamConfig: StreamConfigurationMapCompat) {
  private val holder = app.camera.ProviderHolder(metadata, streamConfig)

  fun quirks(): registry.ProviderInstance = holder.instance
}
