// Stand-in for WorkManager BroadcastReceiverConstraintTracker: a state read from broadcasts.
package androidx.work.impl.constraints.trackers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

abstract class BroadcastReceiverConstraintTracker<T>(
    protected val context: Context,
    private vararg val actions: String,
) : ConstraintTracker<T>() {
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onBroadcast(intent)?.let { update(it) }
        }
    }

    /** The state an intent announces, or null when it announces none. */
    protected abstract fun onBroadcast(intent: Intent): T?

    override fun startTracking() {
        val filter = IntentFilter()
        actions.forEach { filter.addAction(it) }
        context.registerReceiver(receiver, filter)
    }

    override fun stopTracking() {
        context.unregisterReceiver(receiver)
    }
}
