// Stand-in for media3 SimpleCache (obfuscated): the real SimpleCache, with its key index and resource removal.
package z2

import androidx.media3.database.DatabaseProvider
import androidx.media3.datasource.cache.CacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File

class v_2(cacheDir: File, evictor: CacheEvictor, databaseProvider: DatabaseProvider) {
    @JvmField val cache = SimpleCache(cacheDir, evictor, databaseProvider)

    /** CachedContentIndex; [ContentIndex.a] maps each key to its content. */
    val c: ContentIndex get() = ContentIndex(HashMap<String, Any?>().apply { for (key in cache.keys) put(key, key) })

    /** removeResource */
    fun l(key: String) = cache.removeResource(key)

    class ContentIndex(@JvmField val a: HashMap<String, Any?>)
}
