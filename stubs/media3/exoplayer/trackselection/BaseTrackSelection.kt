// Stand-in for media3 BaseTrackSelection: the group's tracks ordered by bitrate, highest first, with per-track
// exclusion.
package media3.exoplayer.trackselection

import android.os.SystemClock
import media3.common.TrackGroup

abstract class BaseTrackSelection(@JvmField val group: TrackGroup, tracks: IntArray) : ExoTrackSelection {
    @JvmField val tracks: IntArray = tracks.sortedByDescending { group.formats[it].bitrate }.toIntArray()
    private val excludedUntil = LongArray(this.tracks.size)

    /** Excludes the track at [index] for [exclusionDurationMs]; false when it is the last track not excluded. */
    open fun excludeTrack(index: Int, exclusionDurationMs: Long): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (tracks.indices.none { it != index && excludedUntil[it] <= now }) return false
        excludedUntil[index] = maxOf(excludedUntil[index], now + minOf(exclusionDurationMs, Long.MAX_VALUE - now))
        return true
    }

    fun isTrackExcluded(index: Int, nowMs: Long): Boolean = excludedUntil[index] > nowMs

    abstract fun updateSelectedTrack(
        positionUs: Long,
        bufferedDurationUs: Long,
        availableDurationUs: Long,
        queue: List<*>,
        chunkIterators: Array<chunk.ChunkIterator>,
    )

    abstract fun getSelectedIndex(): Int

    abstract fun getSelectionReason(): Int

    abstract fun getSelectionData(): Any?
}
