// Stand-in for Firebase App Check: the background task that writes a received token to storage (kind 19).
package imaging

import appcheck.AppCheckManager
import appcheck.AppCheckToken

class TaskRunnable(@JvmField val kind: Int, private val manager: AppCheckManager, private val token: AppCheckToken) : Runnable {
    override fun run() {
        manager.storedToken = token
    }
}
