// Stand-in for a CameraX lambda holder: kind 12 builds one camera's quirks.
package initializer

import app.camera.ProviderHolder
import registry.Adapter
import registry.ProviderInstance

class InstanceInitializer(val holder: ProviderHolder, val kind: Int) : () -> ProviderInstance {
    override fun invoke(): ProviderInstance {
        // The stand-in camera metadata carries no characteristics, so no camera-specific quirk applies.
        val quirks = ArrayList<Adapter>()
        return ProviderInstance(quirks)
    }
}
