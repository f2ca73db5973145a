/*
 * Maps a resource URL to a relative hls/ path, nested under the source's cache key when one is
 * present.
 */
package app.codec

import nativeplayer.NativePlaybackSource
import java.net.URI

object HlsPathBuilder {
    fun buildHlsPath(source: NativePlaybackSource?, resourceUrl: String): String {
        val uri = runCatching { URI(resourceUrl).path }
            .getOrNull()
            ?.let { it.trim('/') }
            ?.takeIf { it.isNotEmpty() }
            ?: "index.m3u8"
        // For example, path /v/a.m3u8 with key /k/ gives hls/k/v/a.m3u8, while a URL that fails to
        // parse or has an empty path uses index.m3u8.
        val cacheSegment = source?.cacheKey?.let { it.trim('/') }?.takeIf { it.isNotEmpty() }
        return if (cacheSegment != null) {
            "hls/$cacheSegment/$uri"
        } else {
            "hls/$uri"
        }
    }
}
