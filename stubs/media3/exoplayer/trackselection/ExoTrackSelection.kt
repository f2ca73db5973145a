// Stand-in for media3 ExoTrackSelection: a selection of tracks from one group.
package media3.exoplayer.trackselection

import media3.common.TrackGroup

interface ExoTrackSelection {
    /** Stand-in for media3 ExoTrackSelection.Definition. */
    class Definition(@JvmField val group: TrackGroup, @JvmField vararg val tracks: Int)

    /** Stand-in for media3 ExoTrackSelection.Factory. */
    interface Factory {
        fun createTrackSelections(
            definitions: Array<Definition?>,
            bandwidthMeter: upstream.BandwidthEstimator,
            mediaPeriodId: timeline.MediaPeriodKey,
            timeline: common.SelectionParameters,
        ): Array<ExoTrackSelection?>
    }
}
