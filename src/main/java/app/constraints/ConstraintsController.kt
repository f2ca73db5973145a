package app.constraints

import a7.e_2
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.TelemetryData
import com.google.android.gms.common.internal.service.TelemetryServiceClient
import com.google.android.gms.common.internal.service.TelemetryLoggingServiceProxy
import com.google.android.gms.internal.measurement.BaseProxy
import com.google.android.gms.tasks.TaskCompletionSource
import d7.o_2
import nb.v_2
import u6.p_2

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

    constructor(trackers: v_2) {
        val tracker = trackers.c as b7.f_2
        payload = listOf<e_2>(
            a7.a_2(trackers.a as b7.f_2, 0),
            a7.a_2(trackers.b as b7.a_2),
            a7.a_2(trackers.d as b7.f_2, 4),
            a7.a_2(tracker, 2),
            a7.a_2(tracker, 3),
            a7.g_2(tracker),
            a7.f_2(tracker)
        )
    }

    /**
     * Returns true only when no rule passes both checks. The rules that do pass are logged by
     * class name.
     */
    fun areConstraintsSatisfied(workSpec: o_2): Boolean {
        @Suppress("UNCHECKED_CAST")
        val results = (payload as List<e_2>).filter { rule ->
            rule.b(workSpec) && rule.c(rule.a.a())
        }
        if (results.isNotEmpty()) {
            p_2.d().a(
                TAG,
                "Work ${workSpec.a} constrained by " + results.joinToString(transform = ConstraintNameMapper)
            )
        }
        return results.isEmpty()
    }

    override fun accept(client: TelemetryServiceClient, source: TaskCompletionSource<Void>) {
        val service: BaseProxy = client.getService() as TelemetryLoggingServiceProxy
        // Throws ClassCastException when the controller was built from trackers.
        val parcelable = payload as TelemetryData
        val parcel = service.obtainAndWriteInterfaceToken()
        // Writes 1 and the parcelable, or 0 for null.
        com.google.android.gms.internal.base.zac.zac(parcel, parcelable)
        // The parcel is recycled even when transact throws.
        try {
            // One-way call: no reply parcel
            service.remote.transact(1, parcel, null, 1)
        } finally {
            parcel.recycle()
        }
        source.setResult(null)
    }
}
