// Stand-in for camera-pipe-integration CameraQuirks: joins app.camera.ProviderHolder, which builds a camera's quirks once.
package quirks

import camera.CameraMetadata
import compat.StreamConfigCompat

class CameraQuirks(metadata: CameraMetadata?, streamConfig: StreamConfigCompat) {
  private val holder = app.camera.ProviderHolder(metadata, streamConfig)

  fun quirks(): registry.ProviderInstance = holder.instance
}
