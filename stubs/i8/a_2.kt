// Stand-in for GMS telemetry GmsClient: the connected telemetry logging service.
package i8

import android.os.IBinder

class a_2(private val service: IBinder) {
    /** The service proxy (getService). */
    fun m(): Any = b_2(service)
}
