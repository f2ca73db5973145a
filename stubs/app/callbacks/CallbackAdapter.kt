// Stand-in for CameraX's observer-to-consumer adapter (kind 24): hands each new value to the consumer.
package app.callbacks

import app.cameracore.StateRegistry
import java.util.function.Consumer

class CallbackAdapter(private val consumer: Consumer<Any?>, private val kind: Int) : StateRegistry.Observer {
    override fun onNewData(value: Any?) {
        consumer.accept(value)
    }
}
