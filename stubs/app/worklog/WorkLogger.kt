// Stand-in for WorkManager Logger: debug lines go to android.util.Log.
package app.worklog

import android.util.Log

class WorkLogger private constructor() {
    fun debug(tag: String, message: String) {
        // This always logs; WorkManager's default logger drops debug lines.
        Log.d("WM-$tag", message)
    }

    companion object {
        private val INSTANCE = WorkLogger()

        @JvmStatic fun get(): WorkLogger = INSTANCE
    }
}
