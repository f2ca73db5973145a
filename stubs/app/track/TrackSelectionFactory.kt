// Stand-in for media3 ExoTrackSelection.Factory.
package app.track

interface TrackSelectionFactory {
    fun createTrackSelections(
        definitions: Array<SelectionDefinition?>,
        bandwidthMeter: upstream.BandwidthEstimator,
        mediaPeriodId: timeline.MediaPeriodKey,
        timeline: common.SelectionParameters,
    ): Array<SelectedTrack?>
}
