/*
 * Drives the native playback plugin end to end through a harness that calls its method channel,
 * serves HLS playlists and segments from local routes, records the events the plugin sends back
 * and moves the main-thread clock. Each test configures one or more sessions by id and waits for
 * events such as prepared or progress. It then checks event parameters, the HTTP requests the
 * routes saw, cache keys, and the state of the player, platform views and picture-in-picture. The
 * harness is closed after every test, so routes, requests and sessions never carry over.
 */
package playback

import android.content.ComponentCallbacks2
import android.content.pm.PackageManager
import androidx.media3.ui.AspectRatioFrameLayout
import nativeplayer.NativePlayerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PlaybackJobsTest {
    /**
     * JUnit builds a new instance for every test, so each test gets its own harness with its own
     * routes and recorded events.
     */
    private val h = PlaybackHarness()

    @After
    fun tearDown() = h.close()

    /**
     * Builds configureSession arguments; entries in extra are added after the three defaults, so
     * an extra with the same key replaces the default.
     */
    private fun source(id: String, url: String, extra: Map<String, Any?> = emptyMap()) =
        mapOf("sessionId" to id, "playUrl" to url, "sourceType" to "hls") + extra

    /**
     * The numbers add up across the whole session. At the clamped rate of 2, five seconds of clock
     * reach 10 000 ms, and pausing freezes the last progress there. After the seek to 12 000 ms,
     * the one-second sleep timer leaves playback stopped at 14 000 ms within the 2.5 s advance.
     * One more second at rate 2 reaches the 16 000 ms duration, so completed can only come after
     * the final play.
     */
    @Test
    fun configureSetupPlayReportsPreparedFirstFrameProgressAndCompletion() {
        h.hls("/long", 8, 1000)
        assertNull(h.call("configureSession", source("s1", "${h.base}/long/index.m3u8")).error)
        h.call("setupPlayer", mapOf("sessionId" to "s1"))
        assertEquals(16_000L, h.await("prepared")["durationMs"])
        h.await("firstFrameRendered")
        h.call("setPlaybackRate", mapOf("sessionId" to "s1", "rate" to 4.0))
        h.call("play", mapOf("sessionId" to "s1"))
        // The first progress comes 5 s after the first frame; the rate was clamped to 2.
        h.advance(5_000)
        assertEquals(10_000L, h.await("progress")["positionMs"])
        h.call("pause", mapOf("sessionId" to "s1"))
        h.advance(2_000)
        // Read after two paused seconds, the last progress still carries 10 000 ms, so the
        // position did not move while paused.
        assertEquals(10_000L, h.last("progress")!!.let { (it["parameters"] as Map<*, *>)["positionMs"] })
        h.call("seekTo", mapOf("sessionId" to "s1", "positionMs" to 12_000))
        h.awaitNext("bufferingEnded")
        h.call("play", mapOf("sessionId" to "s1"))
        h.call("setupSleepTimer", mapOf("sessionId" to "s1", "durationMs" to 1_000))
        h.advance(2_500)
        val slept = h.last("progress")!!["parameters"] as Map<*, *>
        assertEquals(listOf(14_000L, false), listOf(slept["positionMs"], slept["isPlaying"]))
        // Completion must not fire while the sleep timer holds playback two seconds short of the
        // 16 000 ms end.
        assertFalse(h.types().contains("completed"))
        h.call("play", mapOf("sessionId" to "s1"))
        h.advance(1_000)
        h.await("completed")
    }

    /**
     * The Dart side answers every refresh request with the fresh URL and records the arguments it
     * was sent. The assertions expect a single refresh with reason unauthorized and exactly one
     * request for the old URL. They also expect the first segment fetched with the fresh token and
     * stored in the shared cache under hls/, the session's cacheKey, then the request path.
     */
    @Test
    fun unauthorizedRequestRefreshesTokenThroughDartAndRetriesOnce() {
        val asked = ArrayList<Map<*, *>>()
        h.dart.setDartMethodHandler(PlaybackHarness.CHANNEL) { call, result ->
            asked.add(call.arguments as Map<*, *>)
            result.success(mapOf("playUrl" to "${h.base}/a/index.m3u8?token=fresh"))
        }
        h.hls("/a", 2, 1000)
        for (path in h.routes.keys.filter { it.startsWith("/a/") }) {
            val serve = h.routes.getValue(path)
            // The whole query string is compared, so any request whose query is not exactly
            // token=fresh gets an empty 401.
            h.routes[path] = { ex -> if (ex.requestURI.query == "token=fresh") serve(ex) else h.send(ex, 401, ByteArray(0)) }
        }
        val extra = mapOf("cacheReadPathEnabled" to true, "cacheKey" to "d1/n1/v1")
        h.call("configureSession", source("s2", "${h.base}/a/index.m3u8?token=old", extra))
        h.await("prepared")
        assertEquals(listOf(mapOf("sessionId" to "s2", "cacheKey" to "d1/n1/v1", "reason" to "unauthorized")), asked)
        assertEquals(1, h.requests.count { it == "/a/index.m3u8?token=old" })
        assertTrue(h.requests.contains("/a/seg0.ts?token=fresh"))
        assertTrue(nativeplayer.HlsCacheHolder.sharedCache!!.cache.keys.contains("hls/d1/n1/v1/a/seg0.ts"))

        // A source expiring within 90 s (here: long expired) refreshes before its first request.
        h.call("configureSession", source("s3", "${h.base}/a/index.m3u8?token=old", extra + mapOf("cacheKey" to "d3", "expiresAt" to 1)))
        h.await("prepared", "s3")
        assertEquals("expiringSoon", asked.last()["reason"])
        // The old-URL count stays at 1, so s3 never requested its stale URL: the expiringSoon
        // refresh came before any request.
        assertEquals(1, h.requests.count { it == "/a/index.m3u8?token=old" })

        // clearCachedHls removes that key's entries only.
        h.call("configureSession", source("s4", "${h.base}/v/index.m3u8", mapOf("cacheReadPathEnabled" to true, "cacheKey" to "d2")))
        h.await("prepared", "s4")
        // The key is passed with surrounding slashes yet removes the entries stored under
        // hls/d1/n1/v1, while the entries of s4 under hls/d2 stay.
        h.call("clearCachedHls", mapOf("cacheKey" to "/d1/n1/v1/"))
        val keys = nativeplayer.HlsCacheHolder.sharedCache!!.cache.keys
        assertFalse(keys.any { it.startsWith("hls/d1/") })
        assertTrue(keys.contains("hls/d2/v/seg0.ts"))
    }

    /**
     * A 403 on the playlist surfaces as tokenExpired rather than error, together with a diagnostic
     * marking a failed playlist request with its response code. A 500 surfaces as a plain error
     * with the same code, and no prepared event is ever recorded.
     */
    @Test
    fun failedRequestsGiveTokenExpiredOrErrorAndDiagnostics() {
        h.routes["/x/index.m3u8"] = { h.send(it, 403, ByteArray(0)) }
        h.call("configureSession", source("s5", "${h.base}/x/index.m3u8"))
        val expired = h.await("tokenExpired")
        assertEquals("ERROR_CODE_IO_BAD_HTTP_STATUS", expired["code"])
        val diagnostic = h.await("playbackDiagnostic")
        assertEquals(true, diagnostic["failed"])
        assertEquals(403, diagnostic["response_code"])
        assertEquals("playlist", diagnostic["request_kind"])

        h.routes["/y/index.m3u8"] = { h.send(it, 500, ByteArray(0)) }
        h.call("configureSession", source("s6", "${h.base}/y/index.m3u8"))
        assertEquals("ERROR_CODE_IO_BAD_HTTP_STATUS", h.await("error")["code"])
        assertEquals(0, h.types().count { it == "prepared" })
    }

    /**
     * The one 70 000-byte segment is served after a 1.1 s delay with an X-Playback-Cache: HIT
     * header. The expected formatChanged carries the loaded byte count, and the diagnostic for the
     * segment request carries the header's value as edge_cache and failed as false.
     */
    @Test
    fun slowLoadsGiveDiagnosticsAndLargeMediaLoadsGiveFormatChanged() {
        h.hls("/slow", 1, 70_000)
        // The delay makes this segment's load take over a second, long enough to be reported as
        // slow.
        h.routes["/slow/seg0.ts"] = { Thread.sleep(1100); h.send(it, 200, ByteArray(70_000), mapOf("X-Playback-Cache" to "HIT")) }
        h.call("configureSession", source("s7", "${h.base}/slow/index.m3u8"))
        h.await("prepared")
        val format = h.await("formatChanged")
        assertEquals(70_000L, format["bytesLoaded"])
        val diagnostic = h.await("playbackDiagnostic")
        assertEquals("segment", diagnostic["request_kind"])
        assertEquals("HIT", diagnostic["edge_cache"])
        assertEquals(false, diagnostic["failed"])
    }

    /**
     * A call without sessionId fails with sessionId is required, an id with no prepared player
     * fails naming that id, and an unknown method answers notImplemented.
     */
    @Test
    fun sessionCallsRouteToTheirSessionAndReplyErrors() {
        assertEquals("native_playback_failed: sessionId is required", h.call("play", mapOf<String, Any?>()).error)
        assertEquals("native_playback_failed: No prepared native player for sessionId=x", h.call("seekTo", mapOf("sessionId" to "x")).error)
        assertEquals("notImplemented", h.call("rewind").error)
        // A master playlist with one English subtitle rendition and two variants: 800 000 bps at
        // 1280x720 and 400 000 bps at 640x360.
        h.routes["/m/master.m3u8"] = {
            h.send(it, 200, ("#EXTM3U\n#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"s\",NAME=\"English\",LANGUAGE=\"en\",URI=\"en.m3u8\"\n" +
                "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=1280x720\nhi/index.m3u8\n" +
                "#EXT-X-STREAM-INF:BANDWIDTH=400000,RESOLUTION=640x360\nlo/index.m3u8\n").toByteArray())
        }
        h.hls("/m/hi", 2, 1000)
        h.hls("/m/lo", 2, 1000)
        // A peak bit rate of 500 000 admits only the 400 000 variant, so formatChanged reports
        // 640x360 and nothing under /m/hi/ is ever requested.
        h.call("configureSession", source("a", "${h.base}/m/master.m3u8", mapOf("policy" to mapOf("preferredPeakBitRate" to 500_000))))
        assertEquals(mapOf("width" to 640, "height" to 360), h.await("formatChanged", "a"))
        assertFalse(h.requests.any { it.startsWith("/m/hi/") })
        val player = h.session("a")!!.player
        // With a trackId the selection becomes one override whose first format has that language;
        // without one, type 3 ends up among the disabled types.
        h.call("selectAudioTrack", mapOf("sessionId" to "a", "trackId" to "en"))
        assertEquals("en", player.getTrackSelectionParameters().overrides.single().mediaTrackGroup.formats[0].language)
        h.call("selectAudioTrack", mapOf("sessionId" to "a"))
        assertTrue(3 in player.getTrackSelectionParameters().disabledTypes)
        h.call("setSubtitleText", mapOf("sessionId" to "a", "text" to "hi"))
        assertEquals("hi", h.plugin.pictureInPicture.subtitleLabels.texts["a"])

        h.call("play", mapOf("sessionId" to "a"))
        // Replacing the source keeps the playWhenReady that play set, and the same session id
        // prepares again on the new source.
        h.call("updateMediaSource", source("a", "${h.base}/v/index.m3u8"))
        assertTrue(player.getPlayWhenReady())
        h.await("prepared", "a")
        h.call("stopPositionUpdates", mapOf("sessionId" to "a"))
        // stopPositionUpdates leaves neither playWhenReady set nor progress scheduled.
        assertFalse(player.getPlayWhenReady() || h.session("a")!!.progressScheduled)

        h.call("configureSession", source("b", "${h.base}/v/index.m3u8"))
        assertEquals(true, h.call("hasSession", mapOf("sessionId" to "a")).value)
        assertEquals(false, h.call("touchSession", mapOf("sessionId" to "a")).value)
        // With capacity 1 the older session a is dropped and the newer b kept.
        h.call("setCacheCapacity", mapOf("capacity" to 1))
        assertEquals(listOf(false, true), listOf("a", "b").map { h.call("hasSession", mapOf("sessionId" to it)).value })
        h.call("disposeSession", mapOf("sessionId" to "b"))
        assertEquals(false, h.call("hasSession", mapOf("sessionId" to "b")).value)
    }

    /**
     * With fit cover the platform view shows the session's player in zoom mode. When the user
     * leaves during playback, the player moves to the picture-in-picture view, which keeps source
     * view id 3, and the inline view loses it. Leaving picture-in-picture hands the player back,
     * and leaving followed by pause and stop also hands it back with playWhenReady cleared.
     */
    @Test
    fun playerViewBindsTheSessionPlayerAndPictureInPictureTakesIt() {
        shadowOf(h.activity.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        h.call("configureSession", source("p", "${h.base}/v/index.m3u8", mapOf("requiresContentProtection" to false)))
        val views = h.activity.flutterEngine!!.platformViewsController
        val view = views.createForDart(3, VIEW, mapOf("sessionId" to "p", "fit" to "cover", "allowPictureInPicture" to true)) as NativePlayerView
        val player = h.session("p")!!.player
        assertSame(player, view.playerView.player)
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, view.playerView.resizeMode)
        h.await("firstFrameRendered", "p")
        h.call("play", mapOf("sessionId" to "p"))
        h.idle()
        h.controller.userLeaving()
        val pip = h.plugin.pictureInPicture
        assertSame(player, pip.pipView!!.player)
        assertNull(view.playerView.player)
        assertEquals(3, pip.sourceViewId)
        h.activity.onPictureInPictureModeChanged(false, h.activity.resources.configuration)
        assertNull(pip.pipView)
        assertSame(player, view.playerView.player)
        h.controller.userLeaving()
        h.controller.pause().stop()
        assertNull(pip.pipView)
        assertSame(player, view.playerView.player)
        assertFalse(player.getPlayWhenReady())

        // Released sessions free their surface slots; memory trim drops free slots.
        h.call("setupPlayer", mapOf("sessionId" to "p"))
        views.disposeForDart(3)
        assertNull(view.playerView.player)
        assertTrue(h.plugin.pictureInPicture.playerViews.isEmpty())
        h.call("disposeSession", mapOf("sessionId" to "p"))
        val pool = nativeplayer.MemoryPressureHandler.instance!!
        assertEquals(1, pool.slots.size)
        h.activity.application.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW)
        assertTrue(pool.slots.isEmpty())
    }

    companion object {
        /**
         * Platform view type passed to createForDart; it has to equal the type under which the
         * native player view factory is registered for a NativePlayerView to be built.
         */
        const val VIEW = "com.peldalia.cinema/native_player_view"
    }
}
