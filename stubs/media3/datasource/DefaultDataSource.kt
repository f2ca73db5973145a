// Stand-in for media3 DefaultDataSource and its Factory: http(s) through the upstream factory, files, assets and content through media3.
package media3.datasource

import android.content.Context
import android.net.Uri
import androidx.media3.datasource.AssetDataSource
import androidx.media3.datasource.ContentDataSource
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.TransferListener

class DefaultDataSource(private val context: Context, private val upstream: DataSource.Factory) : DataSource {
    private var delegate: DataSource? = null

    override fun open(dataSpec: DataSpec): Long {
        val source = when (dataSpec.uri.scheme?.lowercase()) {
            "http", "https" -> upstream.createDataSource()
            "asset" -> StandInSource(AssetDataSource(context))
            "content" -> StandInSource(ContentDataSource(context))
            else -> if (dataSpec.uri.path?.startsWith("/android_asset/") == true) {
                StandInSource(AssetDataSource(context))
            } else {
                // Every other scheme, data and android.resource included, opens as a file here;
                // media3 gives those schemes their own sources and sends unknown schemes to the
                // upstream source.
                StandInSource(FileDataSource())
            }
        }
        delegate = source
        return source.open(dataSpec)
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int = delegate!!.read(buffer, offset, length)

    override fun getUri(): Uri? = delegate?.getUri()

    override fun getResponseHeaders(): Map<String, List<String>> = delegate?.getResponseHeaders() ?: emptyMap()

    override fun close() {
        try {
            delegate?.close()
        } finally {
            delegate = null
        }
    }

    override fun addTransferListener(transferListener: TransferListener) {}

    class Factory(private val context: Context, private val upstream: DataSource.Factory) : DataSource.Factory {
        constructor(context: Context, kind: Int) : this(context, DefaultHttpDataSource.Factory(kind))

        override fun createDataSource(): DataSource = DefaultDataSource(context.applicationContext, upstream)
    }
}
