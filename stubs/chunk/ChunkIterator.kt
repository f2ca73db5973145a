// Stand-in for media3 MediaChunkIterator.
package chunk

interface ChunkIterator {
    fun next(): Boolean
    fun getChunkStartTime(): Long
    fun getChunkEndTime(): Long
    fun reset()
}
