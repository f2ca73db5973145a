// Stand-in for WorkManager controllers (merged): kind 0 battery charging, 1 battery not low, 2 network connected, 3 network unmetered, 4 storage not low.
package androidx.work.impl.constraints.controllers

import android.os.Build
import androidx.work.NetworkType
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.trackers.BatteryNotLowTracker
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec

class BatteryNetworkStorageController(tracker: ConstraintTracker<*>, val kind: Int) : ConstraintController(tracker) {
    constructor(tracker: BatteryNotLowTracker) : this(tracker, 1)

    override fun hasConstraint(workSpec: WorkSpec): Boolean {
        val constraints = workSpec.constraints ?: return false
        return when (kind) {
            0 -> constraints.requiresCharging
            1 -> constraints.requiresBatteryNotLow
            2 -> constraints.requiredNetworkType == NetworkType.CONNECTED
            3 -> constraints.requiredNetworkType == NetworkType.UNMETERED
            else -> constraints.requiresStorageNotLow
        }
    }

    override fun isConstrained(value: Any?): Boolean {
        if (kind != 2 && kind != 3) return !(value as Boolean)
        val state = value as NetworkState
        if (kind == 3) return !state.isConnected || state.isMetered
        // From API 26 a connected network must also be validated.
        return if (Build.VERSION.SDK_INT >= 26) !state.isConnected || !state.isValidated else !state.isConnected
    }
}
