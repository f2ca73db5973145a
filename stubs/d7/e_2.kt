// Stand-in for media3 DefaultDataSource.Factory (obfuscated): http(s) through the upstream factory, files, assets and content through media3.
package d7

import android.content.Context
import android.net.Uri
import androidx.media3.datasource.AssetDataSource
import androidx.media3.datasource.ContentDataSource
import androidx.media3.datasource.FileDataSource
import y2.d0_2
import y2.h_2
import y2.l_2

class e_2(private val context: Context, private val upstream: y2.DataSourceFactory) : y2.DataSourceFactory {
    constructor(context: Context, kind: Int) : this(context, w4.e_2(kind))

    override fun a(): h_2 = DefaultSource(context.applicationContext, upstream)
}

class DefaultSource(private val context: Context, private val upstream: y2.DataSourceFactory) : h_2 {
    private var delegate: h_2? = null

    override fun f(dataSpec: l_2): Long {
        val source = when (dataSpec.a.scheme?.lowercase()) {
            "http", "https" -> upstream.a()
            "asset" -> z2.ObfSource(AssetDataSource(context))
            "content" -> z2.ObfSource(ContentDataSource(context))
            else -> if (dataSpec.a.path?.startsWith("/android_asset/") == true) {
                z2.ObfSource(AssetDataSource(context))
            } else {
                z2.ObfSource(FileDataSource())
            }
        }
        delegate = source
        return source.f(dataSpec)
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int = delegate!!.read(buffer, offset, length)

    override fun y(): Uri? = delegate?.y()

    override fun r(): Map<String, List<String>> = delegate?.r() ?: emptyMap()

    override fun close() {
        try {
            delegate?.close()
        } finally {
            delegate = null
        }
    }

    override fun n(transferListener: d0_2) {}
}
