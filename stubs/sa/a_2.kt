// Stand-in for media3 AdaptiveTrackSelection.Factory (obfuscated).
package sa

import app.track.AdaptiveSelection
import collect.FixedList
import s2.s0_2
import upstream.BandwidthEstimator

open class a_2(@JvmField val kind: Int) {
    open fun m(group: s0_2, tracks: IntArray, bandwidthMeter: BandwidthEstimator, adaptationCheckpoints: FixedList): AdaptiveSelection =
        AdaptiveSelection(group, tracks, bandwidthMeter, 10000L, 25000L, 25000L, adaptationCheckpoints)
}
