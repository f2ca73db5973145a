// Stand-in for a CameraX lambda holder: kind 3 loads the device quirks from new quirk settings.
package callback

import app.camera.ClassRegistry
import registry.Adapter
import registry.ProviderInstance

class ObserverCallback(val kind: Int) : (List<Adapter>) -> Unit {
    override fun invoke(settings: List<Adapter>) {
        when (kind) {
            3 -> ClassRegistry.all = ProviderInstance(settings)
            else -> throw IllegalStateException("kind $kind")
        }
    }
}
