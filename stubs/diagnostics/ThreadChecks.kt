// Stand-in for CameraX Threads.
package diagnostics

import android.os.Looper

object ThreadChecks {
    @JvmStatic fun checkMainThread() {
        check(Looper.getMainLooper().isCurrentThread) { "Not in application's main thread" }
    }
}
