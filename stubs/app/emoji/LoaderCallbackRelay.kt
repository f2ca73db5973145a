// Stand-in for emoji2's loader callback wrapper: forwards to the callback, then shuts the loading executor down.
package app.emoji

import app.support.LoaderCallback
import java.util.concurrent.ThreadPoolExecutor

class LoaderCallbackRelay(private val callback: LoaderCallback, private val executor: ThreadPoolExecutor) : LoaderCallback() {
    override fun onLoaded(fontUri: android.net.Uri) {
        try {
            callback.onLoaded(fontUri)
        } finally {
            executor.shutdown()
        }
    }

    override fun onFailed(throwable: Throwable?) {
        try {
            callback.onFailed(throwable)
        } finally {
            executor.shutdown()
        }
    }
}
