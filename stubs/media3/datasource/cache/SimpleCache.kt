// Stand-in for media3 SimpleCache: the real SimpleCache, with its key index and resource removal.
package media3.datasource.cache

import androidx.media3.database.DatabaseProvider
import androidx.media3.datasource.cache.CacheEvictor
import java.io.File

class SimpleCache(cacheDir: File, evictor: CacheEvictor, databaseProvider: DatabaseProvider) {
    @JvmField val cache = androidx.media3.datasource.cache.SimpleCache(cacheDir, evictor, databaseProvider)

    /** CachedContentIndex; [CachedContentIndex.keyToContent] maps each key to its content. */
    val contentIndex: CachedContentIndex
        get() = CachedContentIndex(HashMap<String, Any?>().apply { for (key in cache.keys) put(key, key) })

    fun removeResource(key: String) = cache.removeResource(key)

    /**
     * contentIndex maps each key to itself, not to a media3 CachedContent.
     */
    class CachedContentIndex(@JvmField val keyToContent: HashMap<String, Any?>)
}
