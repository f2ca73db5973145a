package shared

import android.webkit.CookieManager
import android.webkit.ValueCallback
import app.checkout.PendingRequest
import app.checkout.TaskState
import com.google.android.gms.common.api.internal.i_2

/** Kind 10: ends a deletion request once the cookie store has been cleared and flushed. */
class ListHolder(val kind: Int) {
    fun callbackFor(request: PendingRequest) =
        ValueCallback<Boolean> {
            CookieManager.getInstance().flush()
            i_2.p(request, TaskState.DONE)
        }
}
