// Stand-in for media3 ExoPlayer.Builder default suppliers (obfuscated): 0 renderers factory, 1 media source factory.
package b3

import android.content.Context
import com.google.common.base.Supplier

class p_2(private val context: Context, private val kind: Int) : Supplier<Any> {
    override fun get(): Any = when (kind) {
        0 -> j(context)
        else -> media3.exoplayer.source.DefaultMediaSourceFactory(media3.datasource.DefaultDataSource.Factory(context, 27), androidx.media3.extractor.DefaultExtractorsFactory())
    }
}
