// Stand-in for WorkManager BatteryNotLowTracker: whether the battery is above the low level or charging.
package androidx.work.impl.constraints.trackers

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

class BatteryNotLowTracker(context: Context) :
    BroadcastReceiverConstraintTracker<Boolean>(context, Intent.ACTION_BATTERY_OKAY, Intent.ACTION_BATTERY_LOW) {
    override fun readSystemState(): Boolean {
        val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return false
        val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        return status == BatteryManager.BATTERY_STATUS_UNKNOWN || level.toFloat() / scale > 0.15f
    }

    override fun onBroadcast(intent: Intent): Boolean? = when (intent.action) {
        Intent.ACTION_BATTERY_OKAY -> true
        Intent.ACTION_BATTERY_LOW -> false
        else -> null
    }
}
