// Stand-in for media3 DefaultTrackSelector: asks the selection factory which track to load.
package media3.exoplayer.trackselection

import android.content.Context
import androidx.media3.common.C
import media3.common.TrackGroup
import media3.common.TrackSelectionOverride

class DefaultTrackSelector(context: Context, private val factory: AdaptiveTrackSelection.Factory) {
    /**
     * Overrides and disabled track types are never consulted here, while media3's selector applies
     * both when it chooses tracks.
     */
    fun select(group: TrackGroup): Int {
        val selection = factory.createAdaptiveTrackSelection(group, IntArray(group.length) { it }, object : upstream.BandwidthEstimator {}, com.google.common.collect.ImmutableList.of<Any>())
        selection.updateSelectedTrack(0L, 0L, C.TIME_UNSET, emptyList<Any>(), emptyArray())
        return selection.tracks[selection.getSelectedIndex()]
    }

    /** Stand-in for media3 DefaultTrackSelector.Parameters: overrides and disabled types. */
    class Parameters(builder: Builder) {
        @JvmField val overrides: List<TrackSelectionOverride> = ArrayList(builder.overrides)
        @JvmField val disabledTypes: Set<Int> = HashSet(builder.disabledTypes)

        /** Stand-in for media3 DefaultTrackSelector.Parameters.Builder. */
        class Builder(parameters: Parameters?) {
            val overrides = ArrayList<TrackSelectionOverride>(parameters?.overrides ?: emptyList())
            val disabledTypes = HashSet<Int>(parameters?.disabledTypes ?: emptySet())

            fun clearOverridesOfType(type: Int): Builder = apply { overrides.removeAll { it.mediaTrackGroup.type == type } }

            fun setTrackTypeDisabled(type: Int, disabled: Boolean): Builder =
                apply { if (disabled) disabledTypes.add(type) else disabledTypes.remove(type) }

            fun addOverride(override: TrackSelectionOverride): Builder = apply {
                overrides.removeAll { it.mediaTrackGroup === override.mediaTrackGroup }
                overrides.add(override)
            }
        }
    }
}
