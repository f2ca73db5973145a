// Stand-in glue for media3 DataSource: the obfuscated and the real interface, each seen as the other.
package z2

import android.net.Uri
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import y2.d0_2
import y2.h_2
import y2.l_2

class ObfSource(private val source: DataSource) : h_2 {
    override fun f(dataSpec: l_2): Long = source.open(
        DataSpec.Builder().setUri(dataSpec.a).setUriPositionOffset(dataSpec.b).setHttpMethod(dataSpec.c)
            .setHttpBody(dataSpec.d).setHttpRequestHeaders(dataSpec.e).setPosition(dataSpec.f)
            .setLength(dataSpec.g).setKey(dataSpec.h).setFlags(dataSpec.i).build(),
    )

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int = source.read(buffer, offset, length)

    override fun y(): Uri? = source.uri

    override fun r(): Map<String, List<String>> = source.responseHeaders

    override fun close() = source.close()

    override fun n(transferListener: d0_2) {}
}

class RealSource(private val source: h_2) : DataSource {
    override fun addTransferListener(transferListener: TransferListener) {}

    override fun open(dataSpec: DataSpec): Long = source.f(
        l_2(
            dataSpec.uri, dataSpec.uriPositionOffset, dataSpec.httpMethod, dataSpec.httpBody,
            dataSpec.httpRequestHeaders, dataSpec.position, dataSpec.length, dataSpec.key, dataSpec.flags,
        ),
    )

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int = source.read(buffer, offset, length)

    override fun getUri(): Uri? = source.y()

    override fun getResponseHeaders(): Map<String, List<String>> = source.r()

    override fun close() = source.close()
}
