// Stand-in for FCM EnhancedIntentService: handles one intent.
package app.messaging

import android.content.Intent

fun interface IntentHandler {
    fun handleIntent(intent: Intent)
}
