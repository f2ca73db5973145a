package nativeplayer

import app.track.AdaptiveSelection
import com.google.common.collect.ImmutableList
import media3.common.TrackGroup
import upstream.BandwidthEstimator

/**
 * Factory that creates [CappedTrackSelection] instances.
 */
class AdaptiveTrackSelectionFactory(
    val settings: TrackSettings,
) : media3.exoplayer.trackselection.AdaptiveTrackSelectionFactory(15) {
    /**
     * All selections share this settings instance, so a later maxBitrate change reaches selections
     * already created.
     */
    override fun createAdaptiveTrackSelection(
        group: TrackGroup,
        tracks: IntArray,
        bandwidthMeter: BandwidthEstimator,
        adaptationCheckpoints: ImmutableList<*>,
    ): AdaptiveSelection =
        CappedTrackSelection(
            group,
            tracks,
            bandwidthMeter,
            adaptationCheckpoints,
            settings,
        )
}
