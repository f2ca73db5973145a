// Stand-in for WorkManager Trackers: one tracker per system state that constraints depend on.
package androidx.work.impl.constraints.trackers

import android.content.Context
import androidx.work.impl.constraints.NetworkState

class Trackers(
    @JvmField val batteryChargingTracker: ConstraintTracker<Boolean>,
    @JvmField val batteryNotLowTracker: BatteryNotLowTracker,
    @JvmField val networkStateTracker: ConstraintTracker<NetworkState>,
    @JvmField val storageNotLowTracker: ConstraintTracker<Boolean>,
) {
    /**
     * WorkManager's Trackers also takes a TaskExecutor for its trackers, but this one takes only a
     * context.
     */
    constructor(context: Context) : this(
        BatteryChargingTracker(context),
        BatteryNotLowTracker(context),
        NetworkStateTracker(context),
        StorageNotLowTracker(context),
    )
}
