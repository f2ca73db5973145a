package nativeplayer

import com.google.common.collect.ImmutableList
import media3.common.Format
import media3.common.TrackGroup
import media3.exoplayer.trackselection.AdaptiveTrackSelection
import upstream.BandwidthEstimator

/**
 * Adaptive track selection that ignores out-of-range track indices in [excludeTrack] and only allows
 * bitrates up to [TrackSettings.maxBitrate].
 */
class CappedTrackSelection(
    group: TrackGroup,
    tracks: IntArray,
    bandwidthMeter: BandwidthEstimator,
    adaptationCheckpoints: ImmutableList<*>,
    val settings: TrackSettings,
) :
    AdaptiveTrackSelection(
        group,
        tracks,
        bandwidthMeter,
        10000L,
        25000L,
        25000L,
        adaptationCheckpoints,
    ) {
    /**
     * Indices outside 0 until tracks.size return false without reaching super.
     */
    override fun excludeTrack(
        index: Int,
        durationMs: Long,
    ): Boolean = index in 0..<tracks.size && super.excludeTrack(index, durationMs)

    /**
     * settings.maxBitrate is read on every call; bitrates above it are rejected before super is
     * asked.
     */
    override fun canSelectFormat(
        format: Format,
        bitrate: Int,
        effectiveBitrate: Long,
    ): Boolean = bitrate <= settings.maxBitrate && super.canSelectFormat(format, bitrate, effectiveBitrate)
}
