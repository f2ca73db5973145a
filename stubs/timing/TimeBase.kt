// Stand-in for media3 SntpClient's static state. With no network to ask, the time base is the device's wall
// clock offset from elapsedRealtime.
package timing

import android.os.SystemClock

object TimeBase {
    @JvmField val outerLock = Any()
    @JvmField val innerLock = Any()
    @JvmField var initialized = false
    @JvmField var baseTime = 0L

    @JvmStatic fun readBaseTime(): Long = System.currentTimeMillis() - SystemClock.elapsedRealtime()
}
