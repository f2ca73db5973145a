// Stand-in for media3 ExoPlayer.Builder default suppliers: 0 renderers factory, 1 media source factory.
package media3.exoplayer

import android.content.Context
import androidx.media3.extractor.DefaultExtractorsFactory
import com.google.common.base.Supplier
import media3.datasource.DefaultDataSource
import media3.exoplayer.source.DefaultMediaSourceFactory

class DefaultSupplier(private val context: Context, private val kind: Int) : Supplier<Any> {
    override fun get(): Any = when (kind) {
        0 -> DefaultRenderersFactory(context)
        else -> DefaultMediaSourceFactory(DefaultDataSource.Factory(context, 27), DefaultExtractorsFactory())
    }
}
