package nativeplayer

import app.track.AdaptiveSelection
import com.google.common.collect.ImmutableList
import media3.common.Format
import media3.common.TrackGroup
import upstream.BandwidthEstimator

/**
 * Adaptive track selection that ignores out-of-range track indices in [a] and only allows
 * bitrates up to [TrackSettings.maxBitrate].
 */
class CappedTrackSelection(
    group: TrackGroup,
    tracks: IntArray,
    bandwidthMeter: BandwidthEstimator,
    adaptationCheckpoints: ImmutableList<*>,
    val settings: TrackSettings,
) :
    AdaptiveSelection(
        group,
        tracks,
        bandwidthMeter,
        10000L,
        25000L,
        25000L,
        adaptationCheckpoints,
    ) {
    /**
     * Indices outside 0 until c.size return false without reaching super.
     */
    override fun a(
        index: Int,
        durationMs: Long,
    ): Boolean = index in 0..<c.size && super.a(index, durationMs)

    /**
     * settings.maxBitrate is read on every call; bitrates above it are rejected before super is
     * asked.
     */
    override fun w(
        format: Format,
        bitrate: Int,
        effectiveBitrate: Long,
    ): Boolean = bitrate <= settings.maxBitrate && super.w(format, bitrate, effectiveBitrate)
}
