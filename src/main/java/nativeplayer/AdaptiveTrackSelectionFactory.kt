package nativeplayer

import app.track.AdaptiveSelection
import collect.FixedList
import s2.s0_2
import upstream.BandwidthEstimator

/**
 * Factory that creates [CappedTrackSelection] instances.
 */
class AdaptiveTrackSelectionFactory(
    val settings: TrackSettings,
) : sa.a_2(15) {
    /**
     * All selections share this settings instance, so a later maxBitrate change reaches selections
     * already created.
     */
    override fun m(
        group: s0_2,
        tracks: IntArray,
        bandwidthMeter: BandwidthEstimator,
        adaptationCheckpoints: FixedList,
    ): AdaptiveSelection =
        CappedTrackSelection(
            group,
            tracks,
            bandwidthMeter,
            adaptationCheckpoints,
            settings,
        )
}
