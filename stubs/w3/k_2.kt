// Stand-in for media3 DefaultTrackSelector.Parameters (obfuscated): overrides and disabled types.
package w3

class k_2(builder: j) {
    @JvmField val overrides: List<media3.common.TrackSelectionOverride> = ArrayList(builder.overrides)
    @JvmField val disabledTypes: Set<Int> = HashSet(builder.disabledTypes)
}
