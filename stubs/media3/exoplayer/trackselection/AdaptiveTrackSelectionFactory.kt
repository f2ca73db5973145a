// Stand-in for media3 AdaptiveTrackSelection.Factory.
package media3.exoplayer.trackselection

import app.track.b_2
import k9.i0_2
import media3.common.TrackGroup
import x3.e_2

open class AdaptiveTrackSelectionFactory(@JvmField val kind: Int) {
    open fun createAdaptiveTrackSelection(group: TrackGroup, tracks: IntArray, bandwidthMeter: e_2, adaptationCheckpoints: i0_2): b_2 =
        b_2(group, tracks, bandwidthMeter, 10000L, 25000L, 25000L, adaptationCheckpoints)
}
