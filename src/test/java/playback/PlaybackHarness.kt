/*
 * Boots MainActivity under Robolectric beside a loopback HTTP server serving HLS content, and acts
 * as the Dart side of the native playback method and event channels. The server records each
 * request URI and dispatches by path through routes, answering 404 for any other path. hls adds a
 * playlist and its segments to routes, and construction registers one under /v. Tests call methods
 * through call, wait for events with await or awaitNext, and must finish with close to dispose
 * players and stop the server.
 */
package playback

import android.os.Looper
import com.peldalia.peldalia_cinema.MainActivity
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import java.net.InetSocketAddress
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** MainActivity with a loopback media server; plays the Dart side of the native playback channel. */
class PlaybackHarness {
    /**
     * Synchronized because the server thread appends while the test thread reads.
     */
    val requests = java.util.Collections.synchronizedList(ArrayList<String>())
    val routes = HashMap<String, (HttpExchange) -> Unit>()
    /**
     * Port 0 lets the system choose a free port, which is read back to build base.
     */
    val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            requests.add(ex.requestURI.toString())
            val route = routes[ex.requestURI.path]
            if (route == null) send(ex, 404, ByteArray(0)) else route(ex)
        }
        start()
    }
    val base = "http://127.0.0.1:${server.address.port}"
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity = controller.get()
    val dart = activity.flutterEngine!!.dartExecutor
    val events = java.util.Collections.synchronizedList(ArrayList<Map<*, *>>())

    init {
        // Resetting these shared static holders keeps cache and memory-pressure state from an
        // earlier harness out of this one.
        nativeplayer.HlsCacheHolder.sharedCache = null
        nativeplayer.MemoryPressureHandler.instance = null
        // Every event map sent on the events channel is appended to events.
        dart.listenFromDart(EVENTS, null, object : EventChannel.EventSink {
            override fun success(event: Any?) { events.add(event as Map<*, *>) }
        }, Reply())
        hls("/v", 3, 70_000)
    }

    /**
     * Read by reflection from MainActivity's pipController field, with access checks turned off.
     */
    val plugin: plugin.AudioPlayerPlugin
        get() = MainActivity::class.java.getDeclaredField("pipController").apply { isAccessible = true }.get(activity) as plugin.AudioPlayerPlugin

    fun session(id: String) = (plugin.playerRegistry as PlayerRegistry).find(id)

    fun send(ex: HttpExchange, code: Int, body: ByteArray, headers: Map<String, String> = emptyMap()) {
        headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
        // A length of -1 tells HttpServer that no body follows, so empty replies such as the 404
        // carry none.
        ex.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }

    /** A media playlist at [dir]/index.m3u8 with [count] two-second segments of [size] bytes. */
    fun hls(dir: String, count: Int, size: Int) {
        val playlist = buildString {
            append("#EXTM3U\n#EXT-X-TARGETDURATION:2\n")
            for (i in 0 until count) append("#EXTINF:2.0,\nseg$i.ts\n")
            append("#EXT-X-ENDLIST\n")
        }
        routes["$dir/index.m3u8"] = { send(it, 200, playlist.toByteArray()) }
        // For hls("/v", 3, 70_000), this serves /v/index.m3u8 and /v/seg0.ts to /v/seg2.ts, each
        // segment 70000 zero bytes.
        for (i in 0 until count) routes["$dir/seg$i.ts"] = { send(it, 200, ByteArray(size)) }
    }

    class Reply : MethodChannel.Result {
        var value: Any? = null
        var error: String? = null
        override fun success(result: Any?) { value = result }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { error = "$errorCode: $errorMessage" }
        /**
         * notImplemented is recorded as an error string, so a test sees it through error.
         */
        override fun notImplemented() { error = "notImplemented" }
    }

    /**
     * Idling after the invocation delivers replies posted to the main looper before the Reply is
     * returned.
     */
    fun call(method: String, args: Any? = null): Reply = Reply().also { dart.invokeFromDart(CHANNEL, method, args, it); idle() }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Advances the looper clock, running delayed tasks that fall due within ms.
     */
    fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun types(): List<Any?> = synchronized(events) { events.map { it["type"] } }

    /**
     * A null id matches events from any session.
     */
    fun last(type: String, id: String? = null): Map<*, *>? =
        synchronized(events) { events.lastOrNull { it["type"] == type && (id == null || it["sessionId"] == id) } }

    /** Runs the main looper until an event of [type] arrives (the loader works on its own thread). */
    fun await(type: String, id: String? = null, timeoutMs: Long = 10_000): Map<*, *> {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            idle()
            // Only the event's parameters map is returned, and polling sleeps 5 ms between passes.
            last(type, id)?.let { return it["parameters"] as Map<*, *> }
            Thread.sleep(5)
        }
        throw AssertionError("no $type event in ${types()}")
    }

    /** Like await, for an event of [type] after those already received. */
    fun awaitNext(type: String): Map<*, *> {
        // Counting the events already seen means only a new one, at index seen, ends the wait.
        val seen = types().count { it == type }
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            idle()
            synchronized(events) { events.filter { it["type"] == type }.getOrNull(seen) }?.let { return it["parameters"] as Map<*, *> }
            Thread.sleep(5)
        }
        throw AssertionError("no further $type event in ${types()}")
    }

    fun close() {
        call("disposeAll")
        server.stop(0)
    }

    companion object {
        const val CHANNEL = "com.peldalia.cinema/native_playback"
        const val EVENTS = "com.peldalia.cinema/native_playback/events"
    }
}
