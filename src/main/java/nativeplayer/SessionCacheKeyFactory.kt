/*
 * Keys each cached request by the session's source and the request's full URI string; the byte
 * range does not affect the key.
 */
package nativeplayer

import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.CacheKeyFactory
import app.codec.HlsPathBuilder

/**
 * Kind 20: cache keys of a session's requests, `hls/<cacheKey>/<path>` as HlsPathBuilder makes them.
 */
class SessionCacheKeyFactory(private val source: NativePlaybackSource, private val kind: Int) : CacheKeyFactory {
    override fun buildCacheKey(dataSpec: DataSpec): String = HlsPathBuilder.buildHlsPath(source, dataSpec.uri.toString())
}
