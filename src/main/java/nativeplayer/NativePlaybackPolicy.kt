/*
 * Holds buffering and bitrate settings. Default has no peak bitrate cap, a 2-second forward
 * buffer, no stall-minimizing wait and one startup segment.
 */
package nativeplayer

data class NativePlaybackPolicy(
    val preferredPeakBitRate: Int?,
    val forwardBufferSeconds: Int,
    val waitsToMinimizeStalling: Boolean,
    val startupSegmentCount: Int,
) {
    companion object {
        val Default = NativePlaybackPolicy(
            preferredPeakBitRate = null,
            forwardBufferSeconds = 2,
            waitsToMinimizeStalling = false,
            startupSegmentCount = 1,
        )

        /**
         * Exposes Default as a static field for Java callers.
         */
        @JvmField val DEFAULT = Default
    }
}
