// Stand-in glue for media3 DataSource: the stand-in and the real interface, each seen as the other.
package media3.datasource

import android.net.Uri
import androidx.media3.datasource.TransferListener

class StandInSource(private val source: androidx.media3.datasource.DataSource) : DataSource {
    override fun open(dataSpec: DataSpec): Long = source.open(
        androidx.media3.datasource.DataSpec.Builder().setUri(dataSpec.uri).setUriPositionOffset(dataSpec.uriPositionOffset)
            .setHttpMethod(dataSpec.httpMethod).setHttpBody(dataSpec.httpBody).setHttpRequestHeaders(dataSpec.httpRequestHeaders)
            .setPosition(dataSpec.position).setLength(dataSpec.length).setKey(dataSpec.key).setFlags(dataSpec.flags).build(),
    )

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int = source.read(buffer, offset, length)

    override fun getUri(): Uri? = source.uri

    override fun getResponseHeaders(): Map<String, List<String>> = source.responseHeaders

    override fun close() = source.close()

    /**
     * Drops the listener instead of handing it to the wrapped media3 source, so no transfer
     * callbacks fire, whereas a media3 DataSource reports each transfer to the listeners added to
     * it.
     */
    override fun addTransferListener(transferListener: TransferListener) {}
}

class RealSource(private val source: DataSource) : androidx.media3.datasource.DataSource {
    override fun addTransferListener(transferListener: TransferListener) {}

    override fun open(dataSpec: androidx.media3.datasource.DataSpec): Long = source.open(
        DataSpec(
            dataSpec.uri, dataSpec.uriPositionOffset, dataSpec.httpMethod, dataSpec.httpBody,
            dataSpec.httpRequestHeaders, dataSpec.position, dataSpec.length, dataSpec.key, dataSpec.flags,
        ),
    )

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int = source.read(buffer, offset, length)

    override fun getUri(): Uri? = source.getUri()

    override fun getResponseHeaders(): Map<String, List<String>> = source.getResponseHeaders()

    override fun close() = source.close()
}
