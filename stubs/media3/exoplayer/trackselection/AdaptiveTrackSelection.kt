// Stand-in for media3 AdaptiveTrackSelection: picks the highest-bitrate track that is not
// excluded and that canSelectFormat allows.
package media3.exoplayer.trackselection

import android.os.SystemClock
import com.google.common.collect.ImmutableList
import media3.common.Format
import media3.common.TrackGroup
import upstream.BandwidthEstimator

open class AdaptiveTrackSelection(
    group: TrackGroup,
    tracks: IntArray,
    @JvmField val bandwidthMeter: BandwidthEstimator,
    @JvmField val minDurationForQualityIncreaseMs: Long,
    @JvmField val maxDurationForQualityDecreaseMs: Long,
    @JvmField val minDurationToRetainAfterDiscardMs: Long,
    @JvmField val checkpoints: ImmutableList<*>,
) : BaseTrackSelection(group, tracks) {
    private var selectedIndex = 0
    private var reason = 0

    open fun canSelectFormat(format: Format, bitrate: Int, effectiveBitrate: Long): Boolean = bitrate <= effectiveBitrate

    override fun updateSelectedTrack(positionUs: Long, bufferedDurationUs: Long, availableDurationUs: Long, queue: List<*>, chunkIterators: Array<chunk.ChunkIterator>) {
        val now = SystemClock.elapsedRealtime()
        // canSelectFormat always gets Long.MAX_VALUE as the effective bitrate, so the default
        // check passes every track. media3 passes a bandwidth estimate, and the duration
        // thresholds are never consulted here.
        val pick = tracks.indices.firstOrNull { !isTrackExcluded(it, now) && group.formats[tracks[it]].let { f -> canSelectFormat(f, f.bitrate, Long.MAX_VALUE) } }
        if (pick != null && pick != selectedIndex) {
            selectedIndex = pick
            reason = 3
        }
    }

    override fun getSelectedIndex(): Int = selectedIndex

    override fun getSelectionReason(): Int = reason

    override fun getSelectionData(): Any? = null

    /** Stand-in for media3 AdaptiveTrackSelection.AdaptationCheckpoint. */
    data class AdaptationCheckpoint(@JvmField val totalBandwidth: Long, @JvmField val allocatedBandwidth: Long)

    /** Stand-in for media3 AdaptiveTrackSelection.Factory. */
    open class Factory(@JvmField val kind: Int) {
        open fun createAdaptiveTrackSelection(group: TrackGroup, tracks: IntArray, bandwidthMeter: BandwidthEstimator, adaptationCheckpoints: ImmutableList<*>): AdaptiveTrackSelection =
            AdaptiveTrackSelection(group, tracks, bandwidthMeter, 10000L, 25000L, 25000L, adaptationCheckpoints)
    }

    companion object {
        /** Adds (total of all allocations, own allocation) to every builder in [checkpoints] that is not null. */
        @JvmStatic fun addCheckpoints(checkpoints: List<*>, allocations: LongArray) {
            val total = allocations.sum()
            for (i in checkpoints.indices) {
                (checkpoints[i] as com.google.common.collect.ImmutableCollection.Builder<Any>?)?.add(AdaptationCheckpoint(total, allocations[i]))
            }
        }
    }
}
