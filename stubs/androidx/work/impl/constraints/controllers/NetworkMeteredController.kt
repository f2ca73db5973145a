// Stand-in for WorkManager NetworkMeteredController.
package androidx.work.impl.constraints.controllers

import androidx.work.NetworkType
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec

class NetworkMeteredController(tracker: ConstraintTracker<*>) : ConstraintController(tracker) {
    override fun hasConstraint(workSpec: WorkSpec): Boolean = workSpec.constraints?.requiredNetworkType == NetworkType.METERED

    override fun isConstrained(value: Any?): Boolean {
        val state = value as NetworkState
        // Below API 26 WorkManager ignores metering; here it always counts.
        return !state.isConnected || !state.isMetered
    }
}
