/*
 * Drives the offline-download feature end to end under Robolectric. Each test calls the app's
 * Flutter method channel as Dart would, hands the intents the app starts to a single
 * OfflineDownloadService instance, and watches the events channel for progress, paused, resumed,
 * completed and failed events. A local HTTP server serves one HLS playlist for every .m3u8 path
 * and a fixed segment body for every other path. It can hold segment requests on a latch, so a
 * download stays in progress until a test releases it. Tests also read WorkManager's registered
 * work to check when each download's retry work is present. Setup and teardown reset the shared
 * manager singleton and media3's helper cache, so every test starts with a fresh manager.
 */
package downloads

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper.getMainLooper
import androidx.media3.exoplayer.offline.DownloadService
import com.peldalia.peldalia_cinema.MainActivity
import com.peldalia.peldalia_cinema.offlinedownload.OfflineDownloadService
import com.sun.net.httpserver.HttpServer
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class DownloadsJobsTest {
    /**
     * Holds an error reply from the method channel. Recorder stores it in place of a success
     * value, so tests can compare its code.
     */
    data class Failure(val code: String, val message: String?)

    /**
     * Two segments, seg0.ts and seg1.ts, and an end tag, so a download finishes after three
     * requests. Every character is one byte, so the completed size asserted below is this string's
     * length plus twice segment.size.
     */
    private val playlist = "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4.0,\nseg0.ts\n#EXTINF:4.0,\nseg1.ts\n#EXT-X-ENDLIST\n"
    /**
     * Every request that is not for a playlist gets these 1500 bytes, so 2 * segment.size is the
     * segments' share of a finished download.
     */
    private val segment = ByteArray(1500) { 0x47 }
    /**
     * Opened at most once, by a test or by stop(). Until then, segment requests block whenever
     * holdSegments is set. Counting down an open latch does nothing, so stop() can always call it.
     */
    private val release = CountDownLatch(1)
    /**
     * Read on server threads. Tests set it before add(), so the very first segment request already
     * waits.
     */
    private var holdSegments = false
    private lateinit var server: HttpServer
    private lateinit var app: Application
    private lateinit var dart: DartExecutor
    /**
     * Created by the first delivered intent and reused for every later one, so all requests reach
     * one service instance. Null until a test adds a download.
     */
    private var service: ServiceController<OfflineDownloadService>? = null
    /**
     * Every event map the app pushes on the events channel, in arrival order, filled by the
     * listener registered in start().
     */
    private val events = ArrayList<Map<*, *>>()

    @Before
    fun start() {
        // The manager is a process-wide singleton. Clearing it together with media3's helper cache
        // makes each test build a new DownloadManager instead of reusing one left from the
        // previous test.
        OfflineDownloadManager.instance = null
        DownloadService.clearDownloadManagerHelpers()
        app = RuntimeEnvironment.getApplication()
        // A validated Wi-Fi network: media3 downloads need one, the retry work an unmetered one.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        )
        // The capability set is attached to the active network, so code that reads capabilities
        // rather than NetworkInfo also sees a validated network.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // Port 0 lets the system pick a free port, which url() reads back from server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // A cached pool gives each request its own thread. A segment request blocked on the latch
        // therefore does not stall the playlist or other requests.
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            // Only segment requests wait, so the playlist loads and progress can be reported
            // before the test opens the latch.
            if (holdSegments && path.endsWith(".ts")) release.await()
            val body = if (path.endsWith(".m3u8")) playlist.toByteArray() else segment
            // Any path under /broken/ answers 500, which fails the download.
            exchange.sendResponseHeaders(if (path.startsWith("/broken/")) 500 else 200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // Launching MainActivity creates the Flutter engine with the app's channels registered;
        // its DartExecutor then plays the Dart side.
        dart = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine.dartExecutor
        // The app sends events only to a subscribed listener; each event map is appended to
        // events.
        dart.listenFromDart("com.peldalia.cinema/offline_download/events", null, { events.add(it as Map<*, *>) }, Recorder())
    }

    @After
    fun stop() {
        // Opens the latch first, so server threads blocked on segments can finish before the
        // server stops.
        release.countDown()
        service?.destroy()
        server.stop(0)
        DownloadService.clearDownloadManagerHelpers()
        OfflineDownloadManager.instance = null
    }

    /**
     * Keeps the last reply. The initial "no reply" text shows a call that never answered, while
     * null means success with a null result.
     */
    private class Recorder : MethodChannel.Result {
        var reply: Any? = "no reply"
        override fun success(result: Any?) { reply = result }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { reply = Failure(errorCode, errorMessage) }
        override fun notImplemented() { reply = "not implemented" }
    }

    /**
     * Sends a method call as Dart would, then runs the main looper so a reply posted there arrives
     * before the recorder is read.
     */
    private fun call(method: String, args: Any? = null): Any? {
        val recorder = Recorder()
        dart.invokeFromDart("com.peldalia.cinema/offline_download", method, args, recorder)
        shadowOf(getMainLooper()).idle()
        return recorder.reply
    }

    /**
     * Each name maps to its own directory on the local server, so every content id has a distinct
     * playlist URL. A completed download reports the same URL as its localUrl.
     */
    private fun url(name: String) = "http://127.0.0.1:${server.address.port}/$name/index.m3u8"

    // As on Android, the started service handles the request before queued work runs.
    private fun add(id: String, dir: String = id): Any? {
        val recorder = Recorder()
        // dramaId and nodeId are fixed; only contentId and the URL vary between tests.
        val args = mapOf("contentId" to id, "hlsUrl" to url(dir), "dramaId" to "d1", "nodeId" to "n1")
        dart.invokeFromDart("com.peldalia.cinema/offline_download", "addDownload", args, recorder)
        deliverToService()
        shadowOf(getMainLooper()).idle()
        return recorder.reply
    }

    // Delivers the intents the app started, as Android would, to the one service instance.
    private fun deliverToService() {
        // Drains every pending start intent in order, ending when Robolectric has none left.
        while (true) {
            val intent: Intent = shadowOf(app).nextStartedService ?: break
            val controller = service?.withIntent(intent)
                ?: Robolectric.buildService(OfflineDownloadService::class.java, intent).create().also { service = it }
            controller.startCommand(0, 1)
        }
    }

    /**
     * Event types for one content id in arrival order, used to check exact sequences.
     */
    private fun typesOf(id: String) = events.filter { it["contentId"] == id }.map { it["type"] }

    /**
     * Polls for up to 20 seconds, idling the main looper each round so events posted from download
     * threads are delivered. Returns the parameters of the latest matching event. On timeout it
     * fails, listing every event seen.
     */
    private fun await(id: String, type: String): Map<*, *> {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle()
            events.lastOrNull { it["contentId"] == id && it["type"] == type }?.let { return it["parameters"] as Map<*, *> }
            Thread.sleep(20)
        }
        throw AssertionError("no $type for $id; events $events")
    }

    /**
     * Keys of WorkManager's work map, which tests search for offline_retry_ followed by the
     * content id.
     */
    private fun retryWork() = androidx.work.impl.WorkManagerImpl.getInstance(app).works.keys

    @Test
    fun addDownloadReportsProgressThenCompletedAndEndsItsRetryWork() {
        // Holding segments keeps c1 in progress, so its retry work can be seen before completion.
        holdSegments = true
        // addDownload replies with null on success.
        assertNull(add("c1"))
        assertTrue("offline_retry_c1" in retryWork())
        release.countDown()
        val completed = await("c1", "completed")
        assertEquals(url("c1"), completed["localUrl"])
        // Worked size: the playlist string's length plus 2 × 1500 segment bytes.
        assertEquals((playlist.length + 2 * segment.size).toLong(), completed["sizeBytes"])
        assertEquals(listOf("progress", "completed"), typesOf("c1"))
        // Idles once more so work changes posted after the completed event are applied before the
        // check.
        shadowOf(getMainLooper()).idle()
        assertFalse("offline_retry_c1" in retryWork())
    }

    @Test
    fun getDownloadsAndGetLocalUrlFollowTheDownload() {
        holdSegments = true
        add("c2")
        // While segments are held, no local URL exists yet, and the reply is null.
        assertNull(call("getLocalUrl", mapOf("contentId" to "c2")))
        release.countDown()
        await("c2", "completed")
        assertEquals(url("c2"), call("getLocalUrl", mapOf("contentId" to "c2")))
        val summary = (call("getDownloads") as List<*>).single() as Map<*, *>
        assertEquals("c2", summary["contentId"])
        assertEquals("completed", summary["status"])
        // Progress is a Double fraction, 1.0 once complete.
        assertEquals(1.0, summary["progress"])
        assertEquals((playlist.length + 2 * segment.size).toLong(), summary["sizeBytes"])
        assertEquals(url("c2"), summary["localUrl"])
    }

    @Test
    fun removeDownloadDropsItAndCancelsItsRetryWork() {
        holdSegments = true
        add("c3")
        await("c3", "progress")
        // Retry work is gone as soon as the remove call returns, before any service delivery.
        assertNull(call("removeDownload", mapOf("contentId" to "c3")))
        assertFalse("offline_retry_c3" in retryWork())
        // The remove call started the service; delivering that intent lets the service drop the
        // download.
        deliverToService()
        // Releasing the held segment request lets the removed download's thread finish.
        release.countDown()
        val deadline = System.currentTimeMillis() + 20_000
        // Removal ends asynchronously, so getDownloads is polled for up to 20 seconds.
        while (call("getDownloads") != emptyList<Any>() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(emptyList<Any>(), call("getDownloads"))
    }

    @Test
    fun failedDownloadReportsErrorAndRetryWorkAddsItAgain() {
        // With no retries allowed, the first 500 response fails the download at once.
        OfflineDownloadManager.instance!!.getDownloadManager().minRetryCount = 0
        // c4 points at the broken directory, where every request answers 500.
        add("c4", "broken")
        assertTrue((await("c4", "failed")["error"] as String).isNotEmpty())
        assertTrue("offline_retry_c4" in retryWork())
        // The retry work runs after its backoff and hands the failed request to the service again.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(2))
        // The next pending intent is the one started by the retry work.
        val again = shadowOf(app).nextStartedService
        assertEquals(DownloadService.ACTION_ADD_DOWNLOAD, again.action)
    }

    @Test
    fun stoppedDownloadReportsPausedThenResumed() {
        holdSegments = true
        add("c5")
        await("c5", "progress")
        // A non-zero stop reason pauses the download. Start ids 2 and 3 follow the first
        // delivery's id of 1.
        service!!.withIntent(DownloadService.buildSetStopReasonIntent(app, OfflineDownloadService::class.java, "c5", 1, false)).startCommand(0, 2)
        await("c5", "paused")
        release.countDown()
        // Clearing the stop reason to 0 resumes the download. The latch was opened just before, so
        // it can complete.
        service!!.withIntent(DownloadService.buildSetStopReasonIntent(app, OfflineDownloadService::class.java, "c5", 0, false)).startCommand(0, 3)
        await("c5", "completed")
        // The resumed download reports progress again before completing.
        assertEquals(listOf("progress", "paused", "resumed", "progress", "completed"), typesOf("c5"))
    }

    @Test
    fun recreatedActivityGetsTheDownloadEvents() {
        // Cancelling the first subscription and subscribing from a new activity's engine checks
        // that events reach the newest listener.
        dart.cancelFromDart("com.peldalia.cinema/offline_download/events", Recorder())
        dart = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine.dartExecutor
        dart.listenFromDart("com.peldalia.cinema/offline_download/events", null, { events.add(it as Map<*, *>) }, Recorder())
        add("c6")
        await("c6", "completed")
    }

    @Test
    fun callWithoutContentIdRepliesError() {
        // Both calls lack contentId and get the same error code.
        assertEquals("offline_download_failed", (call("addDownload", mapOf("hlsUrl" to url("x"))) as Failure).code)
        assertEquals("offline_download_failed", (call("getLocalUrl", emptyMap<String, Any>()) as Failure).code)
    }
}
