// Stand-in for camera-pipe's Log switches: whether error logs of the "CXCP" tag are written.
package util

import android.util.Log

object LogConfig {
  @JvmStatic
  fun isErrorEnabled(): Boolean = Log.isLoggable("CXCP", Log.ERROR)
}
