package app.track

import chunk.ChunkIterator
import media3.common.TrackGroup
import app.track.c_2

class ModalTrackSelection(
    val mode: Int,
    group: TrackGroup,
    tracks: IntArray
) : c_2(group, tracks) {

    override fun a(index: Int, nowMs: Long): Boolean {
        return when (mode) {
            // In mode 1, an index outside c returns false without calling the parent.
            1 -> index in this.c.indices && super.a(index, nowMs)
            else -> super.a(index, nowMs)
        }
    }

    /**
     * Ignores every buffering input.
     */
    override fun b(
        positionUs: Long,
        bufferedDurationUs: Long,
        availableDurationUs: Long,
        queue: List<*>,
        chunkIterators: Array<ChunkIterator>
    ) {
    }

    override fun f(): Int = 0

    override fun o(): Int = 0

    override fun r(): Any? = null
}
