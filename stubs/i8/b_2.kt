// Stand-in for GMS ITelemetryLoggingService proxy.
package i8

import android.os.IBinder
import com.google.android.gms.internal.measurement.l6_2

class b_2(remote: IBinder) : l6_2(remote, DESCRIPTOR) {
    companion object {
        const val DESCRIPTOR = "com.google.android.gms.common.internal.service.ITelemetryLoggingService"
    }
}
