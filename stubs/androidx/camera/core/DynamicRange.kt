// Stand-in for CameraX DynamicRange: an encoding and a bit depth
package androidx.camera.core

class DynamicRange(val encoding: Int, val bitDepth: Int) {
    override fun equals(other: Any?): Boolean = other is DynamicRange && other.encoding == encoding && other.bitDepth == bitDepth

    override fun hashCode(): Int = encoding * 31 + bitDepth

    /** is10BitHdr: a fully specified HDR encoding at 10 bits (encodings 0 unspecified, 1 SDR, 2 HDR unspecified). */
    fun is10BitHdr(): Boolean = encoding != 0 && encoding != 1 && encoding != 2 && bitDepth == 10
}
