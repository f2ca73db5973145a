/*
 * Tests the isolated checkout flow between MainActivity and the IsolatedCheckoutActivity it
 * launches, under Robolectric. The parent's open call starts the child with an intent that carries
 * a profile suffix, the request as JSON and a result receiver. It also writes the suffix into a
 * permit file that the child checks when it starts. The child talks back over its own channel, and
 * open is answered only when the child's session binder dies, which dies simulates; the answer's
 * value is the error the child returned, or cancelled. Other tests cover refused requests, the
 * busy state, close and the startup timeout.
 */
package checkout

import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.support.CheckoutResultReceiver
import com.peldalia.peldalia_cinema.IsolatedCheckoutActivity
import com.peldalia.peldalia_cinema.MainActivity
import io.flutter.embedding.engine.dart.DartExecutor
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CheckoutParentTest {
    private lateinit var activity: MainActivity
    private lateinit var dart: DartExecutor

    @Before
    fun start() {
        // Each test gets a fresh MainActivity and talks to its engine's channels as Dart would.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        dart = activity.flutterEngine.dartExecutor
    }

    /**
     * The default open arguments; the checkout_id in returnUrl matches checkoutId, and
     * rejectionsAndTimeouts shows that a mismatch is refused.
     */
    private fun request(id: Int = 7, checkoutId: String = "abc") =
        mapOf(
            "id" to id, "checkoutId" to checkoutId, "url" to "https://pay.example/c",
            "returnUrl" to "https://app.example/r?checkout_id=abc", "userId" to "u1", "canCancel" to true,
        )

    private fun open(args: Any? = request()) = Reply().also { dart.invokeFromDart(CHANNEL, "open", args, it) }

    private fun launched(): Intent {
        // The child is started asynchronously, so this waits until a start is queued before taking
        // it.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * Builds the child from the launched intent, as the system would when starting it.
     */
    private fun child(intent: Intent) = Robolectric.buildActivity(IsolatedCheckoutActivity::class.java, intent).setup().get()

    private fun childCall(child: IsolatedCheckoutActivity, method: String, args: Any? = null) =
        Reply().also { child.flutterEngine.dartExecutor.invokeFromDart(CHILD, method, args, it) }

    @Suppress("DEPRECATION")
    private fun dies(intent: Intent) =
        intent.getParcelableExtra<CheckoutResultReceiver>("receiver")!!.session.handler!!.binderDied()

    /**
     * The parent writes this file at open and deletes it when the session ends; it holds the
     * suffix the child must match.
     */
    private val permit get() = File(activity.filesDir, "isolated-checkout.permit")

    @Test
    fun openRunsTheChildAndItsEndAnswersOpen() {
        // A leftover WebView profile directory with a checkout suffix, which is expected to be
        // gone once open runs.
        File(activity.dataDir, "app_webview_rf_checkout_" + "0".repeat(32)).mkdirs()
        val opened = open()
        val intent = launched()
        val suffix = intent.getStringExtra("suffix")!!
        // The suffix sent to the child is exactly what the permit file holds.
        assertEquals(suffix, permit.readText())
        assertFalse(File(activity.dataDir, "app_webview_rf_checkout_" + "0".repeat(32)).exists())
        assertTrue(intent.getStringExtra("args")!!.contains("\"userId\":\"u1\""))

        val child = child(intent)
        val args = childCall(child, "arguments")
        idleUntil { args.kind != null }
        // The child's arguments call returns the request map as the parent received it.
        assertEquals("u1", (args.value as Map<*, *>)["userId"])
        // The parent's Dart side decides the child's cancelOrder.
        dart.setDartMethodHandler(CHANNEL) { call, result -> result.success(call.method == "cancelOrder") }
        val cancel = childCall(child, "cancelOrder")
        idleUntil { cancel.kind != null }
        assertEquals(true, cancel.value)
        // verifyProfile answers at once, without running the looper.
        assertEquals(true, childCall(child, "verifyProfile").value)

        // finish only finishes the child; open stays unanswered until the session binder dies.
        assertEquals("ok", childCall(child, "finish").kind)
        assertTrue(child.isFinishing)
        assertNull(opened.kind)
        dies(intent)
        idleUntil { opened.kind != null }
        // A child that finished without an error ends open with ok and a null value, and the
        // permit is deleted.
        assertEquals("ok", opened.kind)
        assertNull(opened.value)
        assertFalse(permit.exists())
        // The child is gone: its calls now answer "cancelled".
        assertEquals("cancelled", childCall(child, "arguments").value)
    }

    @Test
    fun childErrorMethodsAndAReturnedCodeAnsweringOpen() {
        val opened = open()
        val intent = launched()
        val child = child(intent)
        childCall(child, "arguments")
        // Pending errors are keyed by code: none exists before returnError, one exists after it,
        // and getError gives a map that includes the request's userId.
        assertEquals(false, childCall(child, "checkPendingError", "declined").value)
        assertEquals("ok", childCall(child, "returnError", "declined").kind)
        assertEquals(true, childCall(child, "checkPendingError", "declined").value)
        assertEquals("u1", (childCall(child, "getError", "declined").value as Map<*, *>)["userId"])
        childCall(child, "clearError", "declined")
        assertNull(childCall(child, "getError", "declined").value)
        assertEquals("notImplemented", childCall(child, "qaReport", "r").kind)
        assertEquals("notImplemented", childCall(child, "other").kind)
        // Even after the looper is drained, a returned error alone does not answer open.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(opened.kind)
        dies(intent)
        idleUntil { opened.kind != null }
        // After the binder dies, open's value is the code the child returned.
        assertEquals("declined", opened.value)
    }

    @Test
    fun closeAsksARunningChildToCancel() {
        val opened = open()
        val intent = launched()
        val child = child(intent)
        idleUntil { childCall(child, "arguments").kind != null }
        // A close carrying the running request's id, 7, answers ok and hands the child a cancelled
        // error.
        val closed = Reply().also { dart.invokeFromDart(CHANNEL, "close", 7, it) }
        assertEquals("ok", closed.kind)
        // The child receives the cancellation asynchronously, so the test polls until its pending
        // error appears.
        idleUntil { childCall(child, "checkPendingError", "cancelled").value == true }
        // While that session lives, a second open is refused as busy.
        assertEquals("busy", open().value)
        dies(intent)
        idleUntil { opened.kind != null }
        assertEquals("cancelled", opened.value)
    }

    @Test
    fun rejectionsAndTimeouts() {
        // A checkoutId that differs from the one in returnUrl, a missing userId and a non-map
        // argument are all refused before any child starts.
        assertEquals("invalid_request", open(request(checkoutId = "other")).value)
        assertEquals("invalid_request", open(request() - "userId").value)
        assertEquals("unavailable", open("not a map").value)
        val call = Reply().also { dart.invokeFromDart(CHANNEL, "status", null, it) }
        assertEquals("notImplemented", call.kind)

        val first = open()
        // Only one session may exist at a time, so a second open while the first is starting
        // answers busy.
        assertEquals("busy", open().value)
        launched()
        // A close for another id leaves the session alone.
        dart.invokeFromDart(CHANNEL, "close", 8, Reply())
        // No control messenger within 20 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        idleUntil { first.kind != null }
        assertEquals("startup_failed", first.value)
        // A failed startup also deletes the permit.
        assertFalse(permit.exists())

        // Without a child, close ends the session at once.
        val second = open()
        launched()
        // A null id is accepted, and the session ends with cancelled as its value.
        dart.invokeFromDart(CHANNEL, "close", null, Reply())
        idleUntil { second.kind != null }
        assertEquals("cancelled", second.value)
    }

    @Test
    fun theChildRefusesAWrongSuffixOrAMissingPermit() {
        val suffix = "rf_checkout_" + "a".repeat(32)
        // Building the child throws for a refused suffix, and runCatching turns that into the
        // message compared below.
        fun start(s: String) =
            runCatching { child(Intent(activity, IsolatedCheckoutActivity::class.java).putExtra("suffix", s)) }
                .exceptionOrNull()?.message
        // A suffix that doesn't have the expected form is refused as an invalid profile.
        assertEquals("Invalid isolated checkout profile", start("rf_checkout_XYZ"))
        // A well-formed suffix still fails when no permit file holds it, which is the case here
        // because nothing was opened.
        assertEquals("Checkout admission revoked", start(suffix))
    }

    companion object {
        const val CHANNEL = "peldalia/isolated_checkout"
        const val CHILD = "peldalia/isolated_checkout_child"
    }
}
