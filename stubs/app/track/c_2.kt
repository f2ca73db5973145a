// Stand-in for media3 BaseTrackSelection: the group's tracks ordered by bitrate, highest first, with per-track
// exclusion.
package app.track

import android.os.SystemClock
import media3.common.TrackGroup

abstract class c_2(@JvmField val group: TrackGroup, tracks: IntArray) : SelectedTrack {
    @JvmField val c: IntArray = tracks.sortedByDescending { group.d[it].bitrate }.toIntArray()
    private val excludedUntil = LongArray(c.size)

    /** Excludes the track at [index] for [exclusionDurationMs]; false when it is the last track not excluded. */
    open fun a(index: Int, exclusionDurationMs: Long): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (c.indices.none { it != index && excludedUntil[it] <= now }) return false
        excludedUntil[index] = maxOf(excludedUntil[index], now + minOf(exclusionDurationMs, Long.MAX_VALUE - now))
        return true
    }

    fun isExcluded(index: Int, nowMs: Long): Boolean = excludedUntil[index] > nowMs

    /** updateSelectedTrack */
    abstract fun b(
        positionUs: Long,
        bufferedDurationUs: Long,
        availableDurationUs: Long,
        queue: List<*>,
        chunkIterators: Array<chunk.ChunkIterator>,
    )

    /** selectedIndex */
    abstract fun f(): Int

    /** selectionReason */
    abstract fun o(): Int

    /** selectionData */
    abstract fun r(): Any?
}
