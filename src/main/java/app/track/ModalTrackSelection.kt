/*
 * A track selection that never changes its choice: it always reports index 0 with reason 0 and no
 * data, and mode only affects which exclusions are forwarded.
 */
package app.track

import chunk.ChunkIterator
import media3.common.TrackGroup
import media3.exoplayer.trackselection.BaseTrackSelection

class ModalTrackSelection(
    val mode: Int,
    group: TrackGroup,
    tracks: IntArray
) : BaseTrackSelection(group, tracks) {

    override fun excludeTrack(index: Int, nowMs: Long): Boolean {
        return when (mode) {
            // In mode 1, an index outside tracks returns false without calling the parent.
            1 -> index in this.tracks.indices && super.excludeTrack(index, nowMs)
            else -> super.excludeTrack(index, nowMs)
        }
    }

    /**
     * The body is empty, so the selection stays at index 0 whatever the buffer or queue state.
     */
    override fun updateSelectedTrack(
        positionUs: Long,
        bufferedDurationUs: Long,
        availableDurationUs: Long,
        queue: List<*>,
        chunkIterators: Array<ChunkIterator>
    ) {
    }

    override fun getSelectedIndex(): Int = 0

    override fun getSelectionReason(): Int = 0

    override fun getSelectionData(): Any? = null
}
