package tasks

import android.util.AndroidRuntimeException
import android.webkit.CookieManager
import android.webkit.WebStorage
import app.checkout.PendingRequest
import app.checkout.TaskState
import com.google.android.gms.common.api.internal.i_2
import shared.ListHolder

/** Kind 12: deletes the WebView's browsing data (web storage, then cookies) for one request. */
class TaskHandler(val kind: Int) {
    fun run(request: PendingRequest, done: ListHolder) {
        try {
            WebStorage.getInstance().deleteAllData()
            CookieManager.getInstance().removeAllCookies(done.callbackFor(request))
        } catch (e: AndroidRuntimeException) {
            // No WebView provider on this device.
            i_2.p(request, TaskState.UNSUPPORTED)
        } catch (e: RuntimeException) {
            i_2.p(request, TaskState.FAILED)
        }
    }
}
