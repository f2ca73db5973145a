// Stand-in for Firebase Messaging: WithinAppServiceConnection.BindRequest, an intent waiting to be handled.
package messaging

import android.content.Intent
import com.google.android.gms.tasks.TaskCompletionSource

class PendingResult(@JvmField val intent: Intent) {
    @JvmField val completion = TaskCompletionSource<Void?>()
}
