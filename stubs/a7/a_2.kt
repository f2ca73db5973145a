// Stand-in for WorkManager controllers (merged): kind 0 battery charging, 1 battery not low, 2 network connected, 3 network unmetered, 4 storage not low.
package a7

import android.os.Build
import b7.NetworkState
import d7.o_2
import u6.q_2

class a_2(tracker: b7.f_2<*>, val kind: Int) : e_2(tracker) {
    constructor(tracker: b7.a_2) : this(tracker, 1)

    override fun b(workSpec: o_2): Boolean {
        val constraints = workSpec.j_2 ?: return false
        return when (kind) {
            0 -> constraints.requiresCharging
            1 -> constraints.requiresBatteryNotLow
            2 -> constraints.a == q_2.CONNECTED
            3 -> constraints.a == q_2.UNMETERED
            else -> constraints.requiresStorageNotLow
        }
    }

    override fun c(value: Any?): Boolean {
        if (kind != 2 && kind != 3) return !(value as Boolean)
        val state = value as NetworkState
        if (kind == 3) return !state.isConnected || state.isMetered
        // From API 26 a connected network must also be validated.
        return if (Build.VERSION.SDK_INT >= 26) !state.isConnected || !state.isValidated else !state.isConnected
    }
}
