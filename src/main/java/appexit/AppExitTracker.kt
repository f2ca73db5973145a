/*
 * Returns the newest recorded exit of the checkout process as a map, once per exit. The timestamp
 * of the last reported exit is kept in shared preferences, and any exit no newer than it yields
 * null.
 */
package appexit

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import exits.ExitReasonLabels

/**
 * Reports the last exit of the checkout process (`<package>:checkout`) once: the timestamp of a
 * reported exit is kept, so later calls answer null until the process exits again.
 */
class AppExitTracker(private val context: Context) {
    fun consumeInitialCheckoutExit(): Map<String, Any?>? {
        // getHistoricalProcessExitReasons exists from API 30.
        if (Build.VERSION.SDK_INT < 30) return null
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
        val processName = context.packageName + ":checkout"
        // Arguments 0, 0 ask for any pid and no limit on the record count; a throwing call counts
        // as no record.
        val info = runCatching { manager.getHistoricalProcessExitReasons(context.packageName, 0, 0) }
            .getOrNull()
            ?.filter { it.processName == processName }
            ?.maxByOrNull { it.timestamp } ?: return null
        val prefs = context.getSharedPreferences("app_exit", Context.MODE_PRIVATE)
        if (info.timestamp <= prefs.getLong("checkout_exit_reported", 0L)) return null
        // The edit is applied in memory at once, so an immediate second call already returns null.
        prefs.edit().putLong("checkout_exit_reported", info.timestamp).apply()
        return mapOf(
            "timestampMs" to info.timestamp,
            "reason" to info.reason,
            "reasonLabel" to ExitReasonLabels.labelFor(info.reason),
            "status" to info.status,
            "description" to info.description,
            "processName" to info.processName,
        )
    }
}
