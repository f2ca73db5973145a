// Stand-in for camera-pipe TimeSource: the clock camera events are stamped with.
package threading

import android.os.SystemClock

class ClockSource {
  fun now(): Long = SystemClock.elapsedRealtimeNanos()
}
