// Stand-in for media3 CacheDataSource.Factory: builds the real CacheDataSource over the real SimpleCache.
package media3.datasource.cache

import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.cache.CacheDataSink
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheKeyFactory
import media3.datasource.DataSource
import media3.datasource.RealSource
import media3.datasource.StandInSource

class CacheDataSourceFactory : DataSource.Factory {
    @JvmField var cache: SimpleCache? = null
    @JvmField var cacheKeyFactory: CacheKeyFactory? = null
    @JvmField var upstreamDataSourceFactory: DataSource.Factory? = null
    @JvmField var flags: Int = 0
    @JvmField var eventListener: CacheDataSource.EventListener? = null

    override fun createDataSource(): DataSource {
        val cache = cache!!.cache
        val upstream = upstreamDataSourceFactory?.let { RealSource(it.createDataSource()) }
        val sink = if (upstream != null) CacheDataSink(cache, CacheDataSink.DEFAULT_FRAGMENT_SIZE) else null
        return StandInSource(CacheDataSource(cache, upstream, FileDataSource(), sink, flags, eventListener, cacheKeyFactory))
    }
}
