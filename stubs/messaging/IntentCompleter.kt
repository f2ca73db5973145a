// Stand-in for Firebase Messaging: WakeLockHolder, releases the wake lock held for a wakeful intent.
package messaging

import android.content.Intent

object IntentCompleter {
    const val EXTRA_WAKEFUL = "com.google.firebase.iid.WakeLockHolder.wakefulintent"

    @JvmStatic
    fun complete(intent: Intent) {
        if (intent.getBooleanExtra(EXTRA_WAKEFUL, false)) {
            // Only the flag is cleared here, and no wake lock is released.
            intent.putExtra(EXTRA_WAKEFUL, false)
        }
    }
}
