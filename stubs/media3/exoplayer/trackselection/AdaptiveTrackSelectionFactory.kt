// Stand-in for media3 AdaptiveTrackSelection.Factory.
package media3.exoplayer.trackselection

import app.track.AdaptiveSelection
import com.google.common.collect.ImmutableList
import media3.common.TrackGroup
import upstream.BandwidthEstimator

open class AdaptiveTrackSelectionFactory(@JvmField val kind: Int) {
    open fun createAdaptiveTrackSelection(group: TrackGroup, tracks: IntArray, bandwidthMeter: BandwidthEstimator, adaptationCheckpoints: ImmutableList<*>): AdaptiveSelection =
        AdaptiveSelection(group, tracks, bandwidthMeter, 10000L, 25000L, 25000L, adaptationCheckpoints)
}
