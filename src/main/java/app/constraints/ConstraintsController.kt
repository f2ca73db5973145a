/*
 * Checks a WorkSpec against a fixed set of WorkManager constraint controllers, or sends a
 * TelemetryData parcel to a remote telemetry service, depending on the constructor used. The
 * Trackers constructor builds seven controllers, four of which share the network state tracker.
 * areConstraintsSatisfied reads each tracker's current system state and reports whether none of
 * the controllers block the work. accept writes the stored TelemetryData after the service's
 * interface token, makes a one-way transact and then completes the task source.
 */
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
import com.google.android.gms.common.internal.TelemetryData
import com.google.android.gms.common.internal.service.TelemetryServiceClient
import com.google.android.gms.common.internal.service.TelemetryLoggingServiceProxy
import com.google.android.gms.internal.measurement.BaseProxy
import com.google.android.gms.tasks.TaskCompletionSource

/**
 * Which constructor ran decides which method works: the tracker list is used by
 * areConstraintsSatisfied and the TelemetryData payload by accept.
 */
class ConstraintsController : RemoteCall<TelemetryServiceClient, TaskCompletionSource<Void>> {

    // Either the list of constraint rules or the parcelable sent by accept()
    val payload: Any

    constructor(payload: TelemetryData) {
        this.payload = payload
    }

    constructor(trackers: Trackers) {
        // One network tracker instance feeds four of the seven rules, so all of them read the same
        // network state.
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
     * Keeps the rules that both apply to the WorkSpec and are constrained by their tracker's
     * current state. For example, if two rules apply and one is constrained, one name is logged
     * and false is returned.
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

    override fun accept(client: TelemetryServiceClient, source: TaskCompletionSource<Void>) {
        val service: BaseProxy = client.getService() as TelemetryLoggingServiceProxy
        // Throws ClassCastException if this instance came from the Trackers constructor.
        val parcelable = payload as TelemetryData
        val parcel = service.obtainAndWriteInterfaceToken()
        // Writes 1 and the parcelable, or 0 for null.
        com.google.android.gms.internal.base.zac.zac(parcel, parcelable)
        // The finally recycles the parcel even when transact throws, and in that case setResult is
        // never reached.
        try {
            // One-way call: no reply parcel
            service.remote.transact(1, parcel, null, 1)
        } finally {
            parcel.recycle()
        }
        source.setResult(null)
    }
}
