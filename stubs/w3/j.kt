// Stand-in for media3 DefaultTrackSelector.Parameters.Builder (obfuscated).
package w3

class j(parameters: k_2?) {
    val overrides = ArrayList<s2.t0_2>(parameters?.overrides ?: emptyList())
    val disabledTypes = HashSet<Int>(parameters?.disabledTypes ?: emptySet())

    /** clearOverridesOfType */
    fun c(type: Int): j = apply { overrides.removeAll { it.a.c == type } }

    /** setTrackTypeDisabled */
    fun j(type: Int, disabled: Boolean): j = apply { if (disabled) disabledTypes.add(type) else disabledTypes.remove(type) }

    /** addOverride */
    fun a(override: s2.t0_2): j = apply {
        overrides.removeAll { it.a === override.a }
        overrides.add(override)
    }
}
