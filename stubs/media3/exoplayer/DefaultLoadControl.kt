// Stand-in for media3 DefaultLoadControl: buffer thresholds.
package media3.exoplayer

import app.bridge.n_2
import vision.x0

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
) : vision.y0_2 {
    override fun a(playerId: n_2): Boolean = retainBackBufferFromKeyframe

    override fun b(playerId: n_2, timeline: androidx.media3.common.Timeline, mediaPeriodId: androidx.media3.exoplayer.source.MediaSource.MediaPeriodId, timeUs: Long): Boolean = false

    override fun c(playerId: n_2): media3.exoplayer.upstream.Allocator = allocator

    override fun d(playerId: n_2) {}

    override fun e(parameters: x0): Boolean = parameters.d < maxOf(minBufferMs, maxBufferMs) * 1000L

    override fun f(playerId: n_2) {}

    override fun g(parameters: x0, trackGroups: androidx.media3.exoplayer.source.TrackGroupArray, trackSelections: Array<app.track.SelectedTrack?>) {}

    override fun h(playerId: n_2): Long = backBufferDurationMs * 1000L

    override fun i(parameters: x0): Boolean =
        parameters.d >= (if (parameters.f) bufferForPlaybackAfterRebufferMs else bufferForPlaybackMs) * 1000L

    override fun j(playerId: n_2) {}

    companion object {
        @JvmStatic
        fun assertGreaterOrEqual(name1: String, value1: Int, value2: Int, name2: String) {
            if (value1 < value2) throw IllegalArgumentException(name1 + " cannot be less than " + name2)
        }
    }
}
