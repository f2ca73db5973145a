// Stand-in for CameraX Logger / camera-pipe Log.
package diagnostics

import android.util.Log

object Logger {
    @JvmField var minLevel = Log.DEBUG

    @JvmStatic fun debug(tag: String, message: String) {
        if (minLevel <= Log.DEBUG) Log.d(tag, message)
    }

    @JvmStatic fun warn(tag: String, message: String) {
        if (minLevel <= Log.WARN) Log.w(tag, message)
    }

    @JvmStatic fun isErrorEnabled(): Boolean = minLevel <= Log.ERROR
}
