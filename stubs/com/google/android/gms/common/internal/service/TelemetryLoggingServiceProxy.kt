// Stand-in for GMS ITelemetryLoggingService proxy (obfuscated in play-services-base, its constructor package-private).
package com.google.android.gms.common.internal.service

import android.os.IBinder
import com.google.android.gms.internal.measurement.BaseProxy

class TelemetryLoggingServiceProxy(remote: IBinder) : BaseProxy(remote, DESCRIPTOR) {
    companion object {
        const val DESCRIPTOR = "com.google.android.gms.common.internal.service.ITelemetryLoggingService"
    }
}
