/*
 * Plugs CappedTrackSelection into the adaptive track selector. Every selection this factory
 * creates gets the same TrackSettings object, so a later change to its maxBitrate reaches each
 * selection's format checks.
 */
package nativeplayer

import com.google.common.collect.ImmutableList
import media3.common.TrackGroup
import media3.exoplayer.trackselection.AdaptiveTrackSelection
import upstream.BandwidthEstimator

/**
 * Factory that creates [CappedTrackSelection] instances.
 */
class AdaptiveTrackSelectionFactory(
    val settings: TrackSettings,
) : AdaptiveTrackSelection.Factory(15) {
    override fun createAdaptiveTrackSelection(
        group: TrackGroup,
        tracks: IntArray,
        bandwidthMeter: BandwidthEstimator,
        adaptationCheckpoints: ImmutableList<*>,
    ): AdaptiveTrackSelection =
        CappedTrackSelection(
            group,
            tracks,
            bandwidthMeter,
            adaptationCheckpoints,
            settings,
        )
}
