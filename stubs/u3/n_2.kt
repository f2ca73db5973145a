// Stand-in for media3 MediaChunkIterator under its renamed name.
package u3

typealias n_2 = chunk.ChunkIterator
