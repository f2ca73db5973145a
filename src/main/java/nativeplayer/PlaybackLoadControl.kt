/*
 * Supplies the player's LoadControl by wrapping a DefaultLoadControl whose thresholds are fixed at
 * construction. Most calls go to that delegate unchanged. Loading decisions first apply the buffer
 * cap from config and then ask the delegate, while start-of-playback decisions use config alone.
 * Because config is volatile, a replacement written from another thread is seen on the next
 * decision.
 */
package nativeplayer

import media3.exoplayer.trackselection.ExoTrackSelection
import media3.exoplayer.LoadControl
import media3.exoplayer.LoadControl.Parameters
import androidx.media3.exoplayer.analytics.PlayerId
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
) : LoadControl {
    /**
     * Every call except shouldContinueLoading and shouldStartPlayback goes straight to this delegate;
     * only those two consult config.
     */
    val delegate: LoadControl

    /**
     * assertGreaterOrEqual throws when its first value is below its second; with these constants
     * every check passes, e.g. minBufferMs 30000 ≥ 100 and maxBufferMs 30000 ≥ minBufferMs 30000.
     */
    init {
        val map = HashMap<String, Int>()
        map[PlayerId.UNSET.name] = 144179200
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
        // The delegate owns this allocator, and getAllocator hands it out through the delegate.
        val allocator = media3.exoplayer.upstream.DefaultAllocator()
        // The delegate's thresholds are fixed here, so later config changes only affect
        // shouldContinueLoading and shouldStartPlayback.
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

    override fun retainBackBufferFromKeyframe(playerId: PlayerId): Boolean = delegate.retainBackBufferFromKeyframe(playerId)

    override fun shouldContinuePreloading(
        playerId: PlayerId, timeline: Timeline,
        mediaPeriodId: MediaSource.MediaPeriodId,
        timeUs: Long,
    ): Boolean = delegate.shouldContinuePreloading(playerId, timeline, mediaPeriodId, timeUs)

    override fun getAllocator(playerId: PlayerId): Allocator = delegate.getAllocator(playerId)

    override fun d(playerId: PlayerId) = delegate.d(playerId)

    /**
     * config can only make loading stop earlier: below the cap the delegate still decides and may
     * return false on its own limits.
     */
    override fun shouldContinueLoading(parameters: Parameters): Boolean {
        // Stops loading once parameters.bufferedDurationUs reaches maxBufferMs in microseconds,
        // e.g. 30000 ms gives 30,000,000.
        if (parameters.bufferedDurationUs >= config.maxBufferMs * 1000L) return false
        return delegate.shouldContinueLoading(parameters)
    }

    override fun f(playerId: PlayerId) = delegate.f(playerId)

    override fun onTracksSelected(
        parameters: Parameters, trackGroups: TrackGroupArray,
        trackSelections: Array<ExoTrackSelection?>,
    ) = delegate.onTracksSelected(parameters, trackGroups, trackSelections)

    override fun getBackBufferDurationUs(playerId: PlayerId): Long = delegate.getBackBufferDurationUs(playerId)

    override fun shouldStartPlayback(parameters: Parameters): Boolean {
        // Read once into a local so both thresholds come from the same config even if another
        // thread replaces it during the call.
        val config = config
        // parameters.rebuffering selects the after-rebuffer threshold; e.g. 100 ms becomes
        // 100,000 µs.
        var requiredBufferUs: Long =
            (if (parameters.rebuffering) config.bufferForPlaybackAfterRebufferMs else config.bufferForPlaybackMs) * 1000L
        // Faster playback drains the buffer sooner, so the threshold scales with speed: 100 ms at
        // 2.0× needs 200,000 µs, while speeds at or below 1.0 keep the base value.
        if (parameters.playbackSpeed > 1.0f) {
            requiredBufferUs = (requiredBufferUs * parameters.playbackSpeed).toLong()
        }
        // The delegate is never consulted here, so its own playback thresholds have no effect on
        // starting playback.
        return parameters.bufferedDurationUs >= requiredBufferUs
    }

    override fun j(playerId: PlayerId) = delegate.j(playerId)
}
