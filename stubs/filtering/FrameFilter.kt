// Stand-in for media3 Id3Decoder.FramePredicate.
package filtering

interface FrameFilter {
    fun isSupported(majorVersion: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean
}
