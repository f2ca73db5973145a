package callbacks

import app.dispatch.CallbackAdapter
import cct.TransportBackend
import com.sun.net.httpserver.HttpServer
import encoding.Encoder
import json.JsonEncoderConfig
import json.JsonValueWriter
import logevents.LogBatch
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import transport.HttpRequest
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URL
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

@RunWith(RobolectricTestRunner::class)
class CallbacksUploadTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val received = ArrayList<Pair<Map<String, String?>, String>>()
    private var status = 200
    private var gzipReply = true

    private val backend = TransportBackend(TransportBackend.DataEncoder(JsonEncoderConfig(mapOf(
        LogBatch::class.java to Encoder { batch, ctx -> (ctx as JsonValueWriter).add("logRequest", (batch as LogBatch).logRequests) }
    ))), 5000)

    init {
        server.createContext("/log") { ex ->
            val headers = listOf("Content-Type", "Content-Encoding", "User-Agent", "X-Goog-Api-Key").associateWith { ex.requestHeaders.getFirst(it) }
            received.add(headers to String(GZIPInputStream(ex.requestBody).readBytes()))
            if (status in 301..307) ex.responseHeaders.add("Location", "http://127.0.0.1:1/moved")
            val body = """{"nextRequestWaitMillis":"5000"}""".toByteArray().let { plain ->
                if (!gzipReply) plain else ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(plain) } }.toByteArray()
            }
            if (gzipReply) ex.responseHeaders.add("Content-Encoding", "gzip")
            ex.sendResponseHeaders(status, if (status == 200) body.size.toLong() else -1)
            if (status == 200) ex.responseBody.write(body)
            ex.close()
        }
        server.start()
    }

    @After fun stop() { runCatching { server.stop(0) } }

    private fun send(batch: LogBatch = LogBatch(listOf(mapOf("event" to 1))), key: String? = "key1") =
        CallbackAdapter(backend, 0).sendRequest(HttpRequest(URL("http://127.0.0.1:${server.address.port}/log"), batch, key))

    @Test fun uploadPostsGzipJsonAndReadsTheWait() {
        val response = send()
        assertEquals(200 to 5000L, response.code to response.nextRequestMillis)
        val (headers, body) = received.single()
        assertEquals(mapOf("Content-Type" to "application/json", "Content-Encoding" to "gzip",
            "User-Agent" to "datatransport/3.1.9 android/", "X-Goog-Api-Key" to "key1"), headers)
        assertEquals(1, JSONObject(body).getJSONArray("logRequest").getJSONObject(0).getInt("event"))
        gzipReply = false
        assertEquals(5000L, send(key = null).nextRequestMillis)
        assertNull(received.last().first["X-Goog-Api-Key"])
    }

    @Test fun responseCodesMapAsTheBackendSays() {
        status = 302
        val redirect = send()
        assertEquals(302 to URL("http://127.0.0.1:1/moved"), redirect.code to redirect.redirectUrl)
        status = 503
        val error = send()
        assertEquals(Triple(503, null, 0L), Triple(error.code, error.redirectUrl, error.nextRequestMillis))
    }

    @Test fun unencodableBatchGives400AndUnreachableServerGives500() {
        assertEquals(400, send(LogBatch(listOf(Thread()))).code)
        server.stop(0)
        assertEquals(500, send().code)
    }
}
