// Stand-in for WorkManager Logger: debug logging under "WM-" tags.
package u6

import android.util.Log

class p_2 {
    fun a(tag: String, message: String) {
        Log.d(tag, message)
    }

    companion object {
        private val logger = p_2()

        @JvmStatic
        fun d(): p_2 = logger

        /** Tags are prefixed with "WM-" and cut to the 23 characters Log accepts. */
        @JvmStatic
        fun f(tag: String): String = ("WM-" + tag).take(23)
    }
}
