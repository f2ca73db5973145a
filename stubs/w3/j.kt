// Stand-in for media3 DefaultTrackSelector.Parameters.Builder (obfuscated).
package w3

class j(parameters: k_2?) {
    val overrides = ArrayList<media3.common.TrackSelectionOverride>(parameters?.overrides ?: emptyList())
    val disabledTypes = HashSet<Int>(parameters?.disabledTypes ?: emptySet())

    /** clearOverridesOfType */
    fun c(type: Int): j = apply { overrides.removeAll { it.mediaTrackGroup.type == type } }

    /** setTrackTypeDisabled */
    fun j(type: Int, disabled: Boolean): j = apply { if (disabled) disabledTypes.add(type) else disabledTypes.remove(type) }

    /** addOverride */
    fun a(override: media3.common.TrackSelectionOverride): j = apply {
        overrides.removeAll { it.mediaTrackGroup === override.mediaTrackGroup }
        overrides.add(override)
    }
}
