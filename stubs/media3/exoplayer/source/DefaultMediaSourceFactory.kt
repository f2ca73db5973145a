// Stand-in for media3 DefaultMediaSourceFactory.
package media3.exoplayer.source

import androidx.media3.extractor.DefaultExtractorsFactory
import media3.common.MediaItem
import media3.datasource.DataSource

/**
 * The extractors factory is ignored here, while media3 uses it for progressive media.
 */
class DefaultMediaSourceFactory(upstream: DataSource.Factory, extractorsFactory: DefaultExtractorsFactory) {
    @JvmField val delegateFactoryLoader = DelegateFactoryLoader(upstream)
    @JvmField var dataSourceFactory: DataSource.Factory = upstream

    fun createMediaSource(mediaItem: MediaItem): MediaSource = MediaSource(mediaItem, delegateFactoryLoader.dataSourceFactory)

    class DelegateFactoryLoader(@JvmField var dataSourceFactory: DataSource.Factory) {
        @JvmField val mediaSourceFactorySuppliers = HashMap<Int, Any>()
        @JvmField val mediaSourceFactories = HashMap<Int, Any>()
    }
}
