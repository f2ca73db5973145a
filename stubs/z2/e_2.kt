// Stand-in for media3 CacheDataSource.Factory (obfuscated): builds the real CacheDataSource over the real SimpleCache.
package z2

import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.cache.CacheDataSink
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheKeyFactory
import y2.h_2

class e_2 : y2.DataSourceFactory {
    /** cache */
    @JvmField var a: v_2? = null
    /** cacheKeyFactory */
    @JvmField var c: CacheKeyFactory? = null
    /** upstreamDataSourceFactory */
    @JvmField var d: y2.DataSourceFactory? = null
    /** flags */
    @JvmField var e: Int = 0
    /** eventListener */
    @JvmField var f: CacheDataSource.EventListener? = null

    override fun a(): h_2 {
        val cache = a!!.cache
        val upstream = d?.let { RealSource(it.a()) }
        val sink = if (upstream != null) CacheDataSink(cache, CacheDataSink.DEFAULT_FRAGMENT_SIZE) else null
        return ObfSource(CacheDataSource(cache, upstream, FileDataSource(), sink, e, f, c))
    }
}
