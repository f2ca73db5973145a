package app.codec

/**
 * Derives buffer timeouts from the playback policy.
 *
 * Buffer seconds are at least 1 and the buffer is capped at 30 s; both playback thresholds are limited by it.
 */
internal fun nativeplayer.NativePlaybackPolicy.toTimeouts(
) : nativeplayer.TimeoutSettings {
    val enforceRange : (Int) -> Int = { value -> value.coerceAtLeast(1) }
    val forwardSeconds = enforceRange(this.forwardBufferSeconds)
    // The buffer is 1 to 30 s. For example, 45 gives 30000 ms, and 0 or a negative value gives
    // 1000 ms.
    val forwardMilliseconds = (forwardSeconds * SECOND_MILLIS).coerceAtMost(30 * SECOND_MILLIS)

    // 1500 ms when minimizing stalling, otherwise 100 ms.
    val preferredStallingMs = if (this.waitsToMinimizeStalling)
        SECOND_MILLIS * 1 + SECOND_MILLIS * 1 / 2
    else
        SECOND_MILLIS * 1 / 10

    // Neither threshold exceeds the buffer. For example, a 1000 ms buffer caps 1500 to 1000.
    val minimumStallingMs = preferredStallingMs.coerceAtMost(forwardMilliseconds)
    val maximumStallingMs = (SECOND_MILLIS * 1 + SECOND_MILLIS * 1 / 2).coerceAtMost(forwardMilliseconds)

    // Min and max are equal, so the buffer target is fixed.
    return nativeplayer.TimeoutSettings(
        minBufferMs = forwardMilliseconds,
        maxBufferMs = forwardMilliseconds,
        bufferForPlaybackMs = minimumStallingMs,
        bufferForPlaybackAfterRebufferMs = maximumStallingMs,
    )
}

private const val SECOND_MILLIS = 1000
