/*
 * Shared checkout-test helpers: a Reply that records how a method call was answered, and a polling
 * loop that waits for answers delivered through the main looper.
 */
package checkout

import android.os.Looper
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Shadows.shadowOf

/** What a Dart caller got back: "ok" with a value, "error" with a code, or "notImplemented". */
class Reply : MethodChannel.Result {
    /**
     * Volatile, so writes made on another thread are visible to idleUntil's polling on the test
     * thread.
     */
    @Volatile var kind: String? = null
    /**
     * Holds the success result or, for an error, the error code; it stays null after
     * notImplemented.
     */
    @Volatile var value: Any? = null

    override fun success(result: Any?) {
        // Each answer path throws if the call was already answered, so a second reply fails the
        // test.
        check(kind == null) { "answered twice" }
        kind = "ok"
        value = result
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        check(kind == null) { "answered twice" }
        kind = "error"
        value = errorCode
    }

    override fun notImplemented() {
        check(kind == null) { "answered twice" }
        kind = "notImplemented"
    }
}

/** Runs the main looper until [done] holds; background executors get time between turns. */
fun idleUntil(done: () -> Boolean) {
    // Gives up after 5000 ms, throwing IllegalStateException with the message timed out.
    val end = System.currentTimeMillis() + 5000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        // Checked after idling, so a condition that is already met returns without sleeping.
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        // The short sleep gives background threads time to post their work before the next idle.
        Thread.sleep(5)
    }
}
