/*
 * Exercises the browser-data and payment-app method channels of a real MainActivity under
 * Robolectric, sending calls as if Dart made them and reading the answers through Reply.
 * Browsing-data deletions go through a single queue held by BrowserDataPlugin and shared by every
 * activity. The tests therefore check which owner's requests each cancel or detach touches, and
 * they leave that queue empty. The launch tests read the activities started, through shadowOf.
 */
package checkout

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.webkit.CookieManager
import app.checkout.BrowserDataPlugin
import app.checkout.BrowsingDataQueue
import app.checkout.PendingRequest
import app.checkout.TaskState
import app.dispatch.PendingCallback
import com.peldalia.peldalia_cinema.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CheckoutBrowserPaymentTest {
    /**
     * A fresh MainActivity taken through its lifecycle up to resumed, with its Flutter engine and
     * channels set up.
     */
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Sends a call into the engine's channel as if Dart made it; the Reply may be answered at once
     * or later, from the main looper.
     */
    private fun MainActivity.call(channel: String, method: String, args: Any?) =
        Reply().also { flutterEngine.dartExecutor.invokeFromDart(channel, method, args, it) }

    @Test
    fun deleteBrowsingDataClearsCookiesAndAnswersWhenDone() {
        val activity = main()
        CookieManager.getInstance().setCookie("https://shop.example", "sid=1")
        val reply = activity.call(DATA, "deleteBrowsingData", 1)
        // The deletion answers asynchronously, so the main looper keeps running until a reply
        // arrives.
        idleUntil { reply.kind != null }
        assertEquals(true, reply.value)
        assertFalse(CookieManager.getInstance().hasCookies())
    }

    @Test
    fun cancelAndDetachTouchOnlyTheOwnersRequests() {
        val mine = main()
        val other = main()
        val queue = BrowserDataPlugin.queue
        // A deletion of a third owner is running, so the next ones wait in the queue.
        val running = PendingRequest(Any(), 9L, PendingCallback {})
        // Setting running directly makes both new requests wait in pending.
        queue.running = running
        val first = mine.call(DATA, "deleteBrowsingData", 1)
        val theirs = other.call(DATA, "deleteBrowsingData", 1)
        // Cancelling as mine's owner answers ok and ends only mine's queued request, with
        // cancelled; the other owner's request stays unanswered.
        assertEquals("ok", mine.call(DATA, "cancelQueuedDeletion", 1L).kind)
        assertEquals("cancelled", first.value)
        assertNull(theirs.kind)
        // The Long 1L was accepted above, but the String "1" is rejected as invalid_request.
        assertEquals("invalid_request", mine.call(DATA, "cancelQueuedDeletion", "1").value)
        assertEquals("notImplemented", mine.call(DATA, "clear", null).kind)

        val second = mine.call(DATA, "deleteBrowsingData", 2)
        // Destroying mine's engine answers its still-queued request with detached, while the other
        // owner's stays queued.
        mine.flutterEngine.destroy()
        assertEquals("detached", second.value)
        assertNull(theirs.kind)
        // Finishing the third owner's deletion lets the queue start the next waiting request, the
        // other owner's, which then completes with true.
        BrowsingDataQueue.finish(running, TaskState.DONE)
        idleUntil { theirs.kind != null }
        assertEquals(true, theirs.value)
        assertNull(queue.running)
        // The shared queue ends with nothing running and nothing pending.
        assertTrue(queue.pending.isEmpty())
    }

    @Test
    fun launchOpensPaymentLinksOnlyInTheirAppsAndStartsInstalledPackages() {
        val activity = main()
        // A payment-scheme URL must open in the app this test expects for that scheme, as a
        // browsable intent.
        val pay = activity.call(PAY, "launch", mapOf("url" to "alipays://platformapi/startapp?appId=1"))
        assertEquals(true, pay.value)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.eg.android.AlipayGphone", started.`package`)
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE))
        val foreign = "intent://pay#Intent;scheme=weixin;package=com.other.app;end"
        // An intent URL that names a package other than the scheme's expected one is refused, and
        // so is a plain https link.
        assertEquals(false, activity.call(PAY, "launch", mapOf("url" to foreign)).value)
        assertEquals(false, activity.call(PAY, "launch", mapOf("url" to "https://pay.example")).value)
        assertEquals("notImplemented", activity.call(PAY, "open", "x").kind)

        val pm = shadowOf(activity.packageManager)
        pm.installPackage(PackageInfo().apply { packageName = "com.no.launcher" })
        // An installed package with no launcher activity can't be started, so the answer is false
        // and the activity stays open.
        assertEquals(false, activity.call(PAY, "launch", "com.no.launcher").value)
        assertFalse(activity.isFinishing)
        val bank = ComponentName("com.bank.app", "com.bank.app.Main")
        pm.addActivityIfNotPresent(bank)
        pm.addIntentFilterForActivity(bank, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        // Once the package has a MAIN/LAUNCHER activity, it is started and MainActivity finishes.
        assertEquals(true, activity.call(PAY, "launch", "com.bank.app").value)
        assertEquals("com.bank.app", shadowOf(activity).nextStartedActivity.component?.packageName)
        assertTrue(activity.isFinishing)
    }

    companion object {
        const val DATA = "peldalia/browser_data"
        const val PAY = "peldalia/payment_apps"
    }
}
