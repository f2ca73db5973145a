// Stand-in for Firebase App Check: DefaultTokenRefresher, schedules token refreshes and backs off after failures.
package appcheck

import com.google.android.gms.tasks.Task
import imaging.RetryRunnable
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class TokenRefresher(@JvmField val scheduler: ScheduledExecutorService, private val fetchToken: () -> Task<*>) {
    /** Seconds of the last back-off; -1 until a refresh failed. */
    @JvmField var delaySeconds = -1L
    @JvmField var refreshTask: ScheduledFuture<*>? = null

    fun scheduleIn(delayMs: Long) {
        cancel()
        delaySeconds = -1L
        refreshTask = scheduler.schedule(RetryRunnable(this, 14), maxOf(delayMs, 0L), TimeUnit.MILLISECONDS)
    }

    fun cancel() {
        refreshTask?.cancel(false)
    }

    fun onRefresh() {
        fetchToken().addOnFailureListener(app.dispatch.CallbackAdapter(this, 14))
    }
}
