/*
 * Turns a loosely typed map into a NativePlaybackSource. It finds the session map, requires a
 * sessionId and a play URL, and fills the optional fields through fallbacks, such as segments of
 * cacheKey. An expiry given as a number or a date string is normalized to epoch milliseconds.
 */
package app.codec

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

internal fun parseSource(root: Map<String, Any?>): nativeplayer.NativePlaybackSource {
    // The fields may sit under "session" or "source", or at the top level. The first of these that
    // is a map is used.
    val sessionMap = root["session"]?.asMap() ?: root["source"]?.asMap() ?: root
    val sessionId = sessionMap.getNonBlankString("sessionId")
        ?: throw IllegalArgumentException("sessionId is required")
    val playUrl = sessionMap.getNonBlankString("playUrl")
        ?: sessionMap.getNonBlankString("playbackUrl")
        ?: sessionMap.getNonBlankString("url")
        ?: throw IllegalArgumentException("playUrl is required")

    return nativeplayer.NativePlaybackSource(
        sessionId = sessionId,
        dramaId = sessionMap.getNonBlankString("dramaId")
            ?: sessionMap.getCacheKeySegment(0),
        nodeId = sessionMap.getNonBlankString("nodeId")
            ?: sessionMap.getCacheKeySegment(1),
        playUrl = playUrl,
        preloadUrl = sessionMap.getNonBlankString("preloadUrl")
            ?: sessionMap.getNonBlankString("cacheUrl"),
        cacheKey = sessionMap.getNonBlankString("cacheKey"),
        sourceType = sessionMap.getNonBlankString("sourceType"),
        contentVersion = sessionMap.getNonBlankString("contentVersion")
            ?: sessionMap.getCacheKeySegment(2),
        cacheReadPathEnabled = sessionMap["cacheReadPathEnabled"] as? Boolean == true,
        expiresAtEpochMs = sessionMap["expiresAt"].toEpochMillis(),
        requiresContentProtection = sessionMap["requiresContentProtection"] != false,
        cacheProgressive = sessionMap["cacheProgressive"] == true,
    )
}

/**
 * Numbers below 10,000,000,000 are taken as seconds and multiplied by 1000, so 60 becomes 60000.
 * Larger values pass through as milliseconds.
 */
private fun Any?.toEpochMillis(): Long? = when (this) {
    is Long -> this.let { if (it < 10_000_000_000L) it * 1000L else it }
    is Int -> toLong().let { if (it < 10_000_000_000L) it * 1000L else it }
    is Number -> toLong().let { if (it < 10_000_000_000L) it * 1000L else it }
    is String -> {
        // Rewriting "+00:00" as "Z" lets the patterns with a literal 'Z' accept UTC offsets
        // written as numbers.
        val isoValue = trim().replace("+00:00", "Z")
        val patterns = listOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
        )
        // Patterns are tried in order and the first successful parse wins; text that no pattern
        // parses gives null. parse(String) need not consume the whole text, so the order decides
        // which pattern applies when several match a prefix.
        patterns.firstNotNullOfOrNull { pattern ->
            runCatching {
                SimpleDateFormat(pattern, Locale.US).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }.parse(isoValue)?.time
            }.getOrNull()
        }
    }
    else -> null
}
