// Stand-in for datatransport-runtime: logging.Logging, tagged log lines.
package support

import android.util.Log

object Logging {
    @JvmStatic fun tag(name: String): String = "TRuntime.$name"

    @JvmStatic fun error(name: String, message: String, e: Throwable) {
        val tag = tag(name)
        if (Log.isLoggable(tag, Log.ERROR)) Log.e(tag, message, e)
    }

    @JvmStatic fun debug(name: String, format: String, arg: Any?) {
        val tag = tag(name)
        if (Log.isLoggable(tag, Log.DEBUG)) Log.d(tag, String.format(format, arg))
    }
}
