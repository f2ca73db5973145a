package nativeplayer

/**
 * Buffer thresholds of one session's load control, in milliseconds.
 */
data class TimeoutSettings(
    val minBufferMs: Int,
    val maxBufferMs: Int,
    val bufferForPlaybackMs: Int,
    val bufferForPlaybackAfterRebufferMs: Int,
)
