// Stand-in for GMS telemetry GmsClient (obfuscated in play-services-base, a GmsClient that needs a connection): the connected telemetry logging service.
package com.google.android.gms.common.internal.service

import android.os.IBinder

class TelemetryServiceClient(private val service: IBinder) {
    /** The service proxy. */
    fun getService(): Any = TelemetryLoggingServiceProxy(service)
}
