// Stand-in for WorkManager StorageNotLowTracker: whether device storage is not low.
package androidx.work.impl.constraints.trackers

import android.content.Context
import android.content.Intent
import android.content.IntentFilter

@Suppress("DEPRECATION")
class StorageNotLowTracker(context: Context) :
    BroadcastReceiverConstraintTracker<Boolean>(context, Intent.ACTION_DEVICE_STORAGE_OK, Intent.ACTION_DEVICE_STORAGE_LOW) {
    override fun readSystemState(): Boolean {
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_DEVICE_STORAGE_OK)
            addAction(Intent.ACTION_DEVICE_STORAGE_LOW)
        }
        val intent = context.registerReceiver(null, filter) ?: return true
        return intent.action != Intent.ACTION_DEVICE_STORAGE_LOW
    }

    override fun onBroadcast(intent: Intent): Boolean? = when (intent.action) {
        Intent.ACTION_DEVICE_STORAGE_OK -> true
        Intent.ACTION_DEVICE_STORAGE_LOW -> false
        else -> null
    }
}
