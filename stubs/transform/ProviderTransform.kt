// Stand-in for a CameraX adapter lambda holder: kind 24 turns a callback into a settings observer.
package transform

import callback.ObserverCallback
import java.util.function.Consumer
import registry.Adapter

class ProviderTransform(val callback: ObserverCallback, val kind: Int) : Consumer<List<Adapter>> {
    override fun accept(value: List<Adapter>) {
        callback(value)
    }
}
