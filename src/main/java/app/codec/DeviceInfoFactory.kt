/*
 * Builds a DeviceInfo from a fixed manufacturer and the given model, both lowercased with
 * Locale.US.
 */
package app.codec

import app.camera.DeviceInfo
import java.util.Locale

object DeviceInfoFactory {
    fun createDeviceInfo(model: String): DeviceInfo {
        val manufacturer = "sprd".lowercase(Locale.US)
        val modelValue = model.lowercase(Locale.US)
        return DeviceInfo(manufacturer, modelValue)
    }
}
