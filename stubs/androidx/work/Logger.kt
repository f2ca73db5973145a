// Stand-in for WorkManager Logger: debug logging under "WM-" tags.
package androidx.work

import android.util.Log

class Logger {
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    companion object {
        private val logger = Logger()

        @JvmStatic
        fun get(): Logger = logger

        /** Tags are prefixed with "WM-" and cut to the 23 characters Log accepts. */
        @JvmStatic
        fun tagWithPrefix(tag: String): String = ("WM-" + tag).take(23)
    }
}
