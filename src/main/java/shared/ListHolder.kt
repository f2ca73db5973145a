/*
 * Builds cookie-removal callbacks that finish a browsing-data request.
 */
package shared

import android.webkit.CookieManager
import android.webkit.ValueCallback
import app.checkout.BrowsingDataQueue
import app.checkout.PendingRequest
import app.checkout.TaskState

/** Kind 10: ends a deletion request once the cookie store has been cleared and flushed. */
class ListHolder(val kind: Int) {
    fun callbackFor(request: PendingRequest) =
        ValueCallback<Boolean> {
            // Flush first so the cleared cookies are persisted before the request counts as done.
            CookieManager.getInstance().flush()
            BrowsingDataQueue.finish(request, TaskState.DONE)
        }
}
