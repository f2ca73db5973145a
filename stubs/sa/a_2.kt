// Stand-in for media3 AdaptiveTrackSelection.Factory (obfuscated).
package sa

import app.track.b_2
import k9.i0_2
import media3.common.TrackGroup
import x3.e_2

open class a_2(@JvmField val kind: Int) {
    open fun m(group: TrackGroup, tracks: IntArray, bandwidthMeter: e_2, adaptationCheckpoints: i0_2): b_2 =
        b_2(group, tracks, bandwidthMeter, 10000L, 25000L, 25000L, adaptationCheckpoints)
}
