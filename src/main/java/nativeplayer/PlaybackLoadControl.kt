package nativeplayer

import app.track.SelectedTrack
import vision.x0
import vision.y0_2
import app.bridge.n_2
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.common.util.Assertions
import media3.exoplayer.upstream.Allocator
import java.util.HashMap

/**
 * Load control that caps the maximum buffer.
 * The cap is read from [config] on every decision, it can be updated at runtime.
 */
class PlaybackLoadControl(
    @Volatile var config: TimeoutSettings,
) : y0_2 {
    /**
     * Every call except e and i goes straight to this delegate; only those two consult config.
     */
    val delegate: y0_2

    init {
        val map = HashMap<String, Int>()
        map[n_2.c.a] = 144179200
        Assertions.checkState(!false)
        media3.exoplayer.DefaultLoadControl.assertGreaterOrEqual(
            "bufferForPlaybackMs",
            100,
            0,
            "0",
        )
        media3.exoplayer.DefaultLoadControl.assertGreaterOrEqual(
            "bufferForPlaybackAfterRebufferMs",
            100,
            0,
            "0",
        )
        media3.exoplayer.DefaultLoadControl.assertGreaterOrEqual("minBufferMs", 30000, 100, "bufferForPlaybackMs")
        media3.exoplayer.DefaultLoadControl.assertGreaterOrEqual(
            "minBufferMs",
            30000,  // minBufferMs
            100,  // bufferForPlaybackAfterRebufferMs
            "bufferForPlaybackAfterRebufferMs",
        )
        media3.exoplayer.DefaultLoadControl.assertGreaterOrEqual(
            "maxBufferMs",
            30000,  // maxBufferMs
            30000,  // minBufferMs
            "minBufferMs",
        )
        Assertions.checkState(!false)
        Assertions.checkState(!false)
        Assertions.checkState(!false)
        val allocator = media3.exoplayer.upstream.DefaultAllocator()
        // The delegate's thresholds are fixed here, so later config changes only affect e and i.
        delegate = media3.exoplayer.DefaultLoadControl(
            allocator,
            30000,
            30000,
            30000,
            30000,
            100,
            100,
            100,
            100,
            16777216,
            false,
            false,
            0,
            map,
        )
    }

    override fun a(playerId: n_2): Boolean = delegate.a(playerId)

    override fun b(
        playerId: n_2, timeline: Timeline,
        mediaPeriodId: MediaSource.MediaPeriodId,
        timeUs: Long,
    ): Boolean = delegate.b(playerId, timeline, mediaPeriodId, timeUs)

    override fun c(playerId: n_2): Allocator = delegate.c(playerId)

    override fun d(playerId: n_2) = delegate.d(playerId)

    override fun e(parameters: x0): Boolean {
        // Stops loading once parameters.d reaches maxBufferMs in microseconds, e.g. 30000 ms gives
        // 30,000,000.
        if (parameters.d >= config.maxBufferMs * 1000L) return false
        return delegate.e(parameters)
    }

    override fun f(playerId: n_2) = delegate.f(playerId)

    override fun g(
        parameters: x0, trackGroups: TrackGroupArray,
        trackSelections: Array<SelectedTrack?>,
    ) = delegate.g(parameters, trackGroups, trackSelections)

    override fun h(playerId: n_2): Long = delegate.h(playerId)

    override fun i(parameters: x0): Boolean {
        // Local copy so both threshold reads come from one config snapshot while another thread
        // may swap it.
        val config = config
        // parameters.f selects the after-rebuffer threshold; e.g. 100 ms becomes 100,000 µs.
        var requiredBufferUs: Long =
            (if (parameters.f) config.bufferForPlaybackAfterRebufferMs else config.bufferForPlaybackMs) * 1000L
        // Only factors above 1 raise the requirement, e.g. 100,000 × 1.5 = 150,000; lower factors
        // leave it unchanged.
        if (parameters.e > 1.0f) {
            requiredBufferUs = (requiredBufferUs * parameters.e).toLong()
        }
        return parameters.d >= requiredBufferUs
    }

    override fun j(playerId: n_2) = delegate.j(playerId)
}
