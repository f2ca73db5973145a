// Stand-in for the CameraX DeviceQuirks lambda (kind 4): loads the quirks for new quirk settings into
// StartupInitializer.dispatcher.
package app.handlers

import app.cameracore.Dispatcher
import app.startup.StartupInitializer
import java.util.function.Consumer

class StateCallback(private val kind: Int) : Consumer<Any?> {
    override fun accept(value: Any?) {
        StartupInitializer.dispatcher = Dispatcher(value)
    }
}
