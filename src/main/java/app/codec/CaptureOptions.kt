package app.codec

internal fun android.hardware.camera2.CaptureRequest.Key<*>.asCaptureOption(
): p0.g_2<Any> {
    // The option id embeds the key name, giving each key its own option.
    return p0.g_2(
        "camera2.captureRequest.option.${name}",
        Any::class.java,
        this,
    )
}

internal fun p0.t0_2.toCaptureRequestMap(
): LinkedHashMap<android.hardware.camera2.CaptureRequest.Key<*>, Any> {
    // Entries without a CaptureRequest.Key or a value are skipped, and LinkedHashMap keeps their
    // order.
    return d()
        .mapNotNull { option ->
            val key = option.c as? android.hardware.camera2.CaptureRequest.Key<*>
                ?: return@mapNotNull null
            val value = g(option) ?: return@mapNotNull null
            key to value
        }
        .toMap(LinkedHashMap())
}
