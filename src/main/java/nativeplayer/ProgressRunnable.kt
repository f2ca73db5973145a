/*
 * Self-rescheduling tick of a playback session. It stops once progressScheduled is cleared, which
 * ProgressTicker.cancel does. Each run reposts itself on the session's main handler.
 */
package nativeplayer

import android.os.SystemClock

/**
 * Kind 26: the session's progress runnable. While scheduled it enforces the sleep deadline (pausing playback),
 * sends a progress event whenever the position moved, and runs again after [TICK_MS].
 */
class ProgressRunnable(private val session: NativePlayerSession, private val kind: Int) : Runnable {
    override fun run() {
        if (!session.progressScheduled) return
        // The runnable may have been posted through either handler; keep one pending run.
        ProgressTicker.handler.removeCallbacks(this)
        session.mainHandler.removeCallbacks(this)
        val player = session.player
        val deadline = session.sleepDeadlineMs
        if (deadline != null && SystemClock.elapsedRealtime() >= deadline) {
            // Cleared so the pause happens once; a later play is not paused again by the same
            // deadline.
            session.sleepDeadlineMs = null
            player.setPlayWhenReady(false)
        }
        val positionMs = player.getCurrentPosition()
        // Example: while paused at 5000 ms, each tick reads 5000 again and sends nothing.
        if (positionMs != session.lastPositionMs) {
            session.lastPositionMs = positionMs
            // The player reports an unknown duration as a negative value, which is sent as null.
            session.sendEvent(
                "progress",
                mapOf(
                    "positionMs" to positionMs,
                    "durationMs" to player.getDuration().let { if (it < 0L) null else it },
                    "bufferedPositionMs" to player.getBufferedPosition(),
                    "isPlaying" to player.isPlaying,
                ),
            )
        }
        session.mainHandler.postDelayed(this, TICK_MS)
    }

    companion object {
        const val TICK_MS = 1_000L
    }
}
