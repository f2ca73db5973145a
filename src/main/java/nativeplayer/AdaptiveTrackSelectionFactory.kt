package nativeplayer

import k9.i0_2
import media3.common.TrackGroup
import app.track.b_2
import x3.e_2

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
        bandwidthMeter: e_2,
        adaptationCheckpoints: i0_2,
    ): b_2 =
        CappedTrackSelection(
            group,
            tracks,
            bandwidthMeter,
            adaptationCheckpoints,
            settings,
        )
}
