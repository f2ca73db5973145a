// Stand-in for media3 DefaultHttpDataSource and its Factory: HTTP sources over HttpURLConnection.
package media3.datasource

import android.net.Uri
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import androidx.media3.datasource.TransferListener

class DefaultHttpDataSource(private val userAgent: String?) : DataSource {
    private var connection: HttpURLConnection? = null
    private var input: InputStream? = null
    private var uri: Uri? = null
    private var headers: Map<String, List<String>> = emptyMap()
    private var remaining = -1L

    override fun open(dataSpec: DataSpec): Long {
        uri = dataSpec.uri
        val conn = URL(dataSpec.uri.toString()).openConnection() as HttpURLConnection
        conn.connectTimeout = 8_000
        conn.readTimeout = 8_000
        userAgent?.let { conn.setRequestProperty("User-Agent", it) }
        for ((name, value) in dataSpec.httpRequestHeaders) conn.setRequestProperty(name, value)
        if (dataSpec.position != 0L || dataSpec.length != -1L) {
            val end = if (dataSpec.length != -1L) (dataSpec.position + dataSpec.length - 1).toString() else ""
            conn.setRequestProperty("Range", "bytes=" + dataSpec.position + "-" + end)
        }
        // A POST needs a body here, and every other method, HEAD included, goes out as GET; media3
        // sends the DataSpec's method and posts even without a body.
        if (dataSpec.httpMethod == 2 && dataSpec.httpBody != null) {
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.outputStream.use { it.write(dataSpec.httpBody) }
        }
        val code = conn.responseCode
        headers = conn.headerFields.filterKeys { it != null }
        if (code !in 200..299) {
            conn.disconnect()
            throw InvalidResponseCodeException(code, conn.responseMessage, headers, dataSpec)
        }
        val stream = conn.inputStream
        connection = conn
        input = stream
        // A server that ignored the range sends the whole body.
        if (code == 200 && dataSpec.position > 0L) {
            var skip = dataSpec.position
            while (skip > 0) {
                val n = stream.skip(skip)
                if (n <= 0) throw IOException("Cannot skip to " + dataSpec.position)
                skip -= n
            }
        }
        val length = conn.contentLengthLong
        remaining = when {
            dataSpec.length != -1L -> dataSpec.length
            // A 200 after a skipped start leaves the length unknown here; media3 returns the
            // content length minus the skipped bytes.
            length >= 0 && (code == 206 || dataSpec.position == 0L) -> length
            else -> -1L
        }
        return remaining
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) return 0
        if (remaining == 0L) return -1
        val max = if (remaining < 0) length else minOf(length.toLong(), remaining).toInt()
        val n = (input ?: throw IOException("Not open")).read(buffer, offset, max)
        if (n == -1) return -1
        if (remaining > 0) remaining -= n
        return n
    }

    override fun getUri(): Uri? = connection?.let { Uri.parse(it.url.toString()) } ?: uri

    override fun getResponseHeaders(): Map<String, List<String>> = headers

    override fun close() {
        try {
            input?.close()
        } finally {
            connection?.disconnect()
            input = null
            connection = null
        }
    }

    override fun addTransferListener(transferListener: TransferListener) {}

    class Factory(kind: Int) : DataSource.Factory {
        @JvmField var userAgent: String? = null

        override fun createDataSource(): DataSource = DefaultHttpDataSource(userAgent)
    }
}
