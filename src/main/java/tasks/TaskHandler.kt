/*
 * Clears WebView storage and then cookies, finishing the request from the cookie callback, or
 * directly on failure.
 */
package tasks

import android.util.AndroidRuntimeException
import android.webkit.CookieManager
import android.webkit.WebStorage
import app.checkout.BrowsingDataQueue
import app.checkout.PendingRequest
import app.checkout.TaskState
import shared.ListHolder

/** Kind 12: deletes the WebView's browsing data (web storage, then cookies) for one request. */
class TaskHandler(val kind: Int) {
    fun run(request: PendingRequest, done: ListHolder) {
        // AndroidRuntimeException extends RuntimeException, so its catch must come first to report
        // UNSUPPORTED rather than FAILED.
        try {
            WebStorage.getInstance().deleteAllData()
            // Success is reported later, when the cookie callback fires.
            CookieManager.getInstance().removeAllCookies(done.callbackFor(request))
        } catch (e: AndroidRuntimeException) {
            // No WebView provider on this device.
            BrowsingDataQueue.finish(request, TaskState.UNSUPPORTED)
        } catch (e: RuntimeException) {
            BrowsingDataQueue.finish(request, TaskState.FAILED)
        }
    }
}
