// Stand-in for media3 DefaultHttpDataSource.Factory (obfuscated): HTTP sources over HttpURLConnection.
package w4

import android.net.Uri
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import y2.d0_2
import y2.h_2
import y2.l_2

class e_2(kind: Int) : y2.DataSourceFactory {
    /** userAgent */
    @JvmField var e: String? = null

    override fun a(): h_2 = HttpSource(e)
}

class HttpSource(private val userAgent: String?) : h_2 {
    private var connection: HttpURLConnection? = null
    private var input: InputStream? = null
    private var uri: Uri? = null
    private var headers: Map<String, List<String>> = emptyMap()
    private var remaining = -1L

    override fun f(dataSpec: l_2): Long {
        uri = dataSpec.a
        val conn = URL(dataSpec.a.toString()).openConnection() as HttpURLConnection
        conn.connectTimeout = 8_000
        conn.readTimeout = 8_000
        userAgent?.let { conn.setRequestProperty("User-Agent", it) }
        for ((name, value) in dataSpec.e) conn.setRequestProperty(name, value)
        if (dataSpec.f != 0L || dataSpec.g != -1L) {
            val end = if (dataSpec.g != -1L) (dataSpec.f + dataSpec.g - 1).toString() else ""
            conn.setRequestProperty("Range", "bytes=" + dataSpec.f + "-" + end)
        }
        if (dataSpec.c == 2 && dataSpec.d != null) {
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.outputStream.use { it.write(dataSpec.d) }
        }
        val code = conn.responseCode
        headers = conn.headerFields.filterKeys { it != null }
        if (code !in 200..299) {
            conn.disconnect()
            throw y2.w_2(code, conn.responseMessage, headers, dataSpec)
        }
        val stream = conn.inputStream
        connection = conn
        input = stream
        // A server that ignored the range sends the whole body.
        if (code == 200 && dataSpec.f > 0L) {
            var skip = dataSpec.f
            while (skip > 0) {
                val n = stream.skip(skip)
                if (n <= 0) throw IOException("Cannot skip to " + dataSpec.f)
                skip -= n
            }
        }
        val length = conn.contentLengthLong
        remaining = when {
            dataSpec.g != -1L -> dataSpec.g
            length >= 0 && (code == 206 || dataSpec.f == 0L) -> length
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

    override fun y(): Uri? = connection?.let { Uri.parse(it.url.toString()) } ?: uri

    override fun r(): Map<String, List<String>> = headers

    override fun close() {
        try {
            input?.close()
        } finally {
            connection?.disconnect()
            input = null
            connection = null
        }
    }

    override fun n(transferListener: d0_2) {}
}
