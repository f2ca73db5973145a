package playback

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PlaybackJobsTest {
    private val h = PlaybackHarness()

    @After
    fun tearDown() = h.close()

    private fun source(id: String, url: String, extra: Map<String, Any?> = emptyMap()) =
        mapOf("sessionId" to id, "playUrl" to url, "sourceType" to "hls") + extra

    @Test
    fun configureSetupPlayReportsPreparedFirstFrameProgressAndCompletion() {
        assertNull(h.call("configureSession", source("s1", "${h.base}/v/index.m3u8")).error)
        h.call("setupPlayer", mapOf("sessionId" to "s1"))
        val prepared = h.await("prepared")
        assertEquals(6000L, prepared["durationMs"])
        h.await("firstFrameRendered")
        h.call("setPlaybackRate", mapOf("sessionId" to "s1", "rate" to 4.0))
        h.call("play", mapOf("sessionId" to "s1"))
        h.advance(1000)
        val progress = h.await("progress")
        assertTrue((progress["positionMs"] as Long) in 1L..2000L)
        h.advance(3000)
        h.await("completed")
    }
}
