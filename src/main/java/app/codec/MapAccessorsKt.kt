/*
 * Provides lenient typed reads from loosely typed maps, returning null or an empty string instead
 * of throwing.
 */
package app.codec

internal fun Any?.asMap(): Map<String, Any?>? {
    return this as? Map<String, Any?>
}

internal fun Map<String, Any?>.getNonBlankString(key: String): String? {
    return (this[key] as? String)?.trim()?.takeIf { it.isNotEmpty() }
}

/**
 * For example, cacheKey "d1/n2/v3" with index 1 gives "n2". A missing key or index gives an empty
 * string.
 */
internal fun Map<String, Any?>.getCacheKeySegment(index: Int): String {
    return getNonBlankString("cacheKey")
        ?.split("/")
        ?.getOrNull(index)
        ?: ""
}

internal fun Map<String, Any?>.getInt(key: String): Int? {
    return when (val value = this[key]) {
        is Int -> value
        is Number -> value.toInt()
        is String -> value.toIntOrNull()
        else -> null
    }
}
