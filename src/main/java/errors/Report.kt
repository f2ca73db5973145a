/*
 * Logs a warning with the full stack trace under the NativePlayer tag.
 */
package errors

import android.util.Log

/** Logs a failure that the caller goes on from. */
fun Throwable.report() {
    Log.w("NativePlayer", "ignored failure", this)
}
