/*
 * Bridges camera2 capture-request keys and a CameraX Config: each key becomes an option whose
 * token is the key itself, and a Config is read back into an ordered key-to-value map through
 * those tokens.
 */
package app.codec

internal fun android.hardware.camera2.CaptureRequest.Key<*>.asCaptureOption(
): androidx.camera.core.impl.Config.Option<Any> {
    return androidx.camera.core.impl.Config.Option(
        "camera2.captureRequest.option.${name}",
        Any::class.java,
        this,
    )
}

internal fun androidx.camera.core.impl.Config.toCaptureRequestMap(
): LinkedHashMap<android.hardware.camera2.CaptureRequest.Key<*>, Any> {
    return listOptions()
        .mapNotNull { option ->
            val key = option.token as? android.hardware.camera2.CaptureRequest.Key<*>
                ?: return@mapNotNull null
            val value = retrieveOption(option) ?: return@mapNotNull null
            key to value
        }
        .toMap(LinkedHashMap())
}
