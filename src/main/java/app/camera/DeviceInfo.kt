/*
 * Immutable manufacturer and model pair with data-class equality and copy.
 */
package app.camera

data class DeviceInfo(
    val manufacturer: String,
    val model: String
)
