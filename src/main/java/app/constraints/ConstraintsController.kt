package app.constraints

import androidx.work.Logger
import androidx.work.impl.constraints.controllers.BatteryNetworkStorageController
import androidx.work.impl.constraints.controllers.ConstraintController
import androidx.work.impl.constraints.controllers.NetworkMeteredController
import androidx.work.impl.constraints.controllers.NetworkNotRoamingController
import androidx.work.impl.constraints.trackers.BatteryNotLowTracker
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.model.WorkSpec
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.internal.measurement.l6_2
import com.google.android.gms.tasks.TaskCompletionSource
import g8.r_2

/**
 * Which constructor ran decides which method works: the tracker list is used by
 * areConstraintsSatisfied and the r_2 payload by accept.
 */
class ConstraintsController : RemoteCall<i8.a_2, TaskCompletionSource<Void>> {

    // Either the list of constraint rules or the parcelable sent by accept()
    val payload: Any

    constructor(payload: r_2) {
        this.payload = payload
    }

    constructor(trackers: Trackers) {
        val tracker = trackers.networkStateTracker as ConstraintTracker
        payload = listOf<ConstraintController>(
            BatteryNetworkStorageController(trackers.batteryChargingTracker as ConstraintTracker, 0),
            BatteryNetworkStorageController(trackers.batteryNotLowTracker as BatteryNotLowTracker),
            BatteryNetworkStorageController(trackers.storageNotLowTracker as ConstraintTracker, 4),
            BatteryNetworkStorageController(tracker, 2),
            BatteryNetworkStorageController(tracker, 3),
            NetworkNotRoamingController(tracker),
            NetworkMeteredController(tracker)
        )
    }

    /**
     * Returns true only when no rule passes both checks. The rules that do pass are logged by
     * class name.
     */
    fun areConstraintsSatisfied(workSpec: WorkSpec): Boolean {
        @Suppress("UNCHECKED_CAST")
        val results = (payload as List<ConstraintController>).filter { rule ->
            rule.hasConstraint(workSpec) && rule.isConstrained(rule.tracker.readSystemState())
        }
        if (results.isNotEmpty()) {
            Logger.get().debug(
                TAG,
                "Work ${workSpec.id} constrained by " + results.joinToString(transform = ConstraintNameMapper)
            )
        }
        return results.isEmpty()
    }

    override fun accept(client: i8.a_2, source: TaskCompletionSource<Void>) {
        val service: l6_2 = client.m() as i8.b_2
        // Throws ClassCastException when the controller was built from trackers.
        val parcelable = payload as r_2
        val parcel = service.b()
        s8.a_2.b(parcel, parcelable)
        // The parcel is recycled even when transact throws.
        try {
            // One-way call: no reply parcel
            service.b.transact(1, parcel, null, 1)
        } finally {
            parcel.recycle()
        }
        source.setResult(null)
    }
}
