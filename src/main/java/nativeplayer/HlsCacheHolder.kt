/*
 * Keeps one process-wide media3 SimpleCache in the native-hls-cache folder of the app cache
 * directory, with no eviction, creating it on the first request and returning that same instance
 * afterwards.
 */
package nativeplayer

import android.content.Context
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.NoOpCacheEvictor
import java.io.File

/**
 * Lazily-created singleton wrapping the app-local HLS cache directory.
 */
object HlsCacheHolder {
    @JvmField
    var sharedCache: media3.datasource.cache.SimpleCache? = null

    fun getCache(context: Context): media3.datasource.cache.SimpleCache = getOrCreateCache(context)

    /**
     * Synchronized so only the first caller creates the cache; later calls return the stored
     * instance.
     */
    @Synchronized
    fun getOrCreateCache(context: Context): media3.datasource.cache.SimpleCache {
        sharedCache?.let { return it }

        val cacheDir = File(context.cacheDir, "native-hls-cache")
        return media3.datasource.cache.SimpleCache(
            cacheDir,
            NoOpCacheEvictor(),
            StandaloneDatabaseProvider(context),
        ).also { sharedCache = it }
    }
}
