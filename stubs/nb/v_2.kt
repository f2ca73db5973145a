// Stand-in for WorkManager Trackers: one tracker per system state that constraints depend on.
package nb

import android.content.Context
import b7.BatteryChargingTracker
import b7.NetworkStateTracker
import b7.StorageNotLowTracker

class v_2(
    @JvmField val a: b7.f_2<Boolean>,
    @JvmField val b: b7.a_2,
    @JvmField val c: b7.f_2<b7.NetworkState>,
    @JvmField val d: b7.f_2<Boolean>,
) {
    constructor(context: Context) : this(
        BatteryChargingTracker(context),
        b7.a_2(context),
        NetworkStateTracker(context),
        StorageNotLowTracker(context),
    )
}
