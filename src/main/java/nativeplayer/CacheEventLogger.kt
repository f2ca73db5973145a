/*
 * A Media3 cache listener that logs each cache read with its byte count, and each bypass of the
 * cache with its reason code. Every line is tagged with the source's session id.
 */
package nativeplayer

import android.util.Log
import androidx.media3.datasource.cache.CacheDataSource

/**
 * Kind 26: cache events of a session's cache pipeline, logged.
 */
class CacheEventLogger(
    private val session: NativePlayerSession,
    private val source: NativePlaybackSource,
    private val kind: Int,
    private val verbose: Boolean,
) : CacheDataSource.EventListener {
    override fun onCachedBytesRead(cacheSizeBytes: Long, cachedBytesRead: Long) {
        Log.d("NativePlayer", "cache read " + cachedBytesRead + " bytes for " + source.sessionId)
    }

    override fun onCacheIgnored(reason: Int) {
        Log.d("NativePlayer", "cache ignored (" + reason + ") for " + source.sessionId)
    }
}
