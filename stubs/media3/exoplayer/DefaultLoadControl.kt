// Stand-in for media3 DefaultLoadControl: buffer thresholds.
package media3.exoplayer

import androidx.media3.exoplayer.analytics.PlayerId
import media3.exoplayer.LoadControl.Parameters

class DefaultLoadControl(
    private val allocator: media3.exoplayer.upstream.DefaultAllocator,
    private val minBufferMs: Int,
    minBufferLocalMs: Int,
    private val maxBufferMs: Int,
    maxBufferLocalMs: Int,
    private val bufferForPlaybackMs: Int,
    bufferForPlaybackLocalMs: Int,
    private val bufferForPlaybackAfterRebufferMs: Int,
    bufferForPlaybackAfterRebufferLocalMs: Int,
    targetBufferBytes: Int,
    prioritizeTimeOverSizeThresholds: Boolean,
    private val retainBackBufferFromKeyframe: Boolean,
    private val backBufferDurationMs: Int,
    playerTargetBufferBytes: HashMap<String, Int>,
) : LoadControl {
    override fun retainBackBufferFromKeyframe(playerId: PlayerId): Boolean = retainBackBufferFromKeyframe

    override fun shouldContinuePreloading(playerId: PlayerId, timeline: androidx.media3.common.Timeline, mediaPeriodId: androidx.media3.exoplayer.source.MediaSource.MediaPeriodId, timeUs: Long): Boolean = false

    override fun getAllocator(playerId: PlayerId): media3.exoplayer.upstream.Allocator = allocator

    override fun d(playerId: PlayerId) {}

    /**
     * There is no min/max hysteresis and no byte target here: loading goes on whenever the buffer
     * is under the larger limit, unlike media3.
     */
    override fun shouldContinueLoading(parameters: Parameters): Boolean = parameters.bufferedDurationUs < maxOf(minBufferMs, maxBufferMs) * 1000L

    override fun f(playerId: PlayerId) {}

    override fun onTracksSelected(parameters: Parameters, trackGroups: androidx.media3.exoplayer.source.TrackGroupArray, trackSelections: Array<media3.exoplayer.trackselection.ExoTrackSelection?>) {}

    override fun getBackBufferDurationUs(playerId: PlayerId): Long = backBufferDurationMs * 1000L

    /**
     * Compares the raw buffered time; media3 first scales it by playback speed and can also start
     * once enough bytes are allocated.
     */
    override fun shouldStartPlayback(parameters: Parameters): Boolean =
        parameters.bufferedDurationUs >= (if (parameters.rebuffering) bufferForPlaybackAfterRebufferMs else bufferForPlaybackMs) * 1000L

    override fun j(playerId: PlayerId) {}

    companion object {
        @JvmStatic
        fun assertGreaterOrEqual(name1: String, value1: Int, value2: Int, name2: String) {
            if (value1 < value2) throw IllegalArgumentException(name1 + " cannot be less than " + name2)
        }
    }
}
