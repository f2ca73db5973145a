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
    var sharedCache: z2.v_2? = null

    /**
     * Synchronized so concurrent first calls create only one cache; later calls ignore context.
     */
    fun getCache(context: Context): z2.v_2 = getOrCreateCache(context)

    @Synchronized
    fun getOrCreateCache(context: Context): z2.v_2 {
        sharedCache?.let { return it }

        // Every session shares this fixed directory under the app cache.
        val cacheDir = File(context.cacheDir, "native-hls-cache")
        return z2.v_2(
            cacheDir,
            NoOpCacheEvictor(),
            StandaloneDatabaseProvider(context),
        ).also { sharedCache = it }
    }
}
