/*
 * Lets a worker thread call refreshPlaybackSource on the Dart side and block until the reply
 * comes. A task that holds a result ref and a latch is posted to the main looper; once the latch
 * opens, the reply is read from the ref.
 */
package playback

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.MethodChannel
import nativeplayer.NativeTokenRefreshRequest
import nativeplayer.NativeTokenRefreshResult
import tasks.TaskRunnable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * The native playback method channel, used to call the Dart side.
 */
class NativePlaybackChannel(val channel: MethodChannel) {
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Calls `refreshPlaybackSource` on the main thread and waits for the reply: a map with `playUrl` (or the URL
     * itself). Null on error, notImplemented, no answer in time, or when called on the main thread without an
     * immediate answer.
     */
    fun refreshPlaybackSource(request: NativeTokenRefreshRequest, timeoutSeconds: Long): NativeTokenRefreshResult? {
        val resultRef = Ref.ObjectRef<Any?>()
        val latch = CountDownLatch(1)
        val task = TaskRunnable(this, request, resultRef, latch, 6)
        // On the main thread the task runs inline and the wait is zero, because blocking there
        // would stall the thread that delivers replies.
        val onMain = Looper.myLooper() == Looper.getMainLooper()
        if (onMain) task.run() else mainHandler.post(task)
        if (!latch.await(if (onMain) 0L else timeoutSeconds, TimeUnit.SECONDS)) return null
        val reply = resultRef.element
        val playUrl = (reply as? Map<*, *>)?.get("playUrl") as? String ?: reply as? String
        // A blank reply trims to empty and yields null.
        return playUrl?.trim()?.takeIf { it.isNotEmpty() }?.let { NativeTokenRefreshResult(it) }
    }
}
