// Stand-in for media3 AdaptiveTrackSelection: picks the highest-bitrate track that is not
// excluded and that canSelectFormat (w) allows.
package app.track

import android.os.SystemClock
import media3.common.Format
import media3.common.TrackGroup

open class AdaptiveSelection(
    group: TrackGroup,
    tracks: IntArray,
    @JvmField val bandwidthMeter: upstream.BandwidthEstimator,
    @JvmField val minDurationForQualityIncreaseMs: Long,
    @JvmField val maxDurationForQualityDecreaseMs: Long,
    @JvmField val minDurationToRetainAfterDiscardMs: Long,
    @JvmField val checkpoints: com.google.common.collect.ImmutableList<*>,
) : c_2(group, tracks) {
    private var selectedIndex = 0
    private var reason = 0

    open fun w(format: Format, bitrate: Int, effectiveBitrate: Long): Boolean = bitrate <= effectiveBitrate

    override fun b(positionUs: Long, bufferedDurationUs: Long, availableDurationUs: Long, queue: List<*>, chunkIterators: Array<chunk.ChunkIterator>) {
        val now = SystemClock.elapsedRealtime()
        val pick = c.indices.firstOrNull { !isExcluded(it, now) && group.d[c[it]].let { f -> w(f, f.bitrate, Long.MAX_VALUE) } }
        if (pick != null && pick != selectedIndex) {
            selectedIndex = pick
            reason = 3
        }
    }

    override fun f(): Int = selectedIndex

    override fun o(): Int = reason

    override fun r(): Any? = null

    companion object {
        /** Adds (total of all allocations, own allocation) to every builder in [checkpoints] that is not null. */
        @JvmStatic fun addCheckpoints(checkpoints: List<*>, allocations: LongArray) {
            val total = allocations.sum()
            for (i in checkpoints.indices) {
                (checkpoints[i] as com.google.common.collect.ImmutableCollection.Builder<Any>?)?.add(Checkpoint(total, allocations[i]))
            }
        }
    }
}
