/*
 * Holds the shared main-thread handler for progress ticks, and stops a session's ticking by
 * removing pending runs from both handlers.
 */
package nativeplayer

import android.os.Handler
import android.os.Looper

/**
 * Main-looper scheduling of the sessions' progress runnables.
 */
object ProgressTicker {
    val handler = Handler(Looper.getMainLooper())

    fun cancel(session: NativePlayerSession) {
        session.progressScheduled = false
        handler.removeCallbacks(session.progressRunnable)
        session.mainHandler.removeCallbacks(session.progressRunnable)
    }
}
