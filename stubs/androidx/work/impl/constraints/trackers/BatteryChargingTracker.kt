// Stand-in for WorkManager BatteryChargingTracker: whether the device is charging.
package androidx.work.impl.constraints.trackers

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

/**
 * WorkManager on API 23 and up listens for BatteryManager ACTION_CHARGING and ACTION_DISCHARGING
 * rather than these power broadcasts.
 */
class BatteryChargingTracker(context: Context) :
    BroadcastReceiverConstraintTracker<Boolean>(context, Intent.ACTION_POWER_CONNECTED, Intent.ACTION_POWER_DISCONNECTED) {
    override fun readSystemState(): Boolean {
        val status = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            ?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: return false
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
    }

    override fun onBroadcast(intent: Intent): Boolean? = when (intent.action) {
        Intent.ACTION_POWER_CONNECTED -> true
        Intent.ACTION_POWER_DISCONNECTED -> false
        else -> null
    }
}
