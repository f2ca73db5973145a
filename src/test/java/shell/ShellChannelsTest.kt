/*
 * Builds MainActivity under Robolectric and invokes its shell method channels as Dart would:
 * payment app launching, device-trust tokens through the integrity manager, self-update queries
 * and installs, app exit history, and the crash handler. call sends one method call, runs
 * main-thread work and returns the captured reply, turning errors and notImplemented into values
 * the assertions can compare. Before each test the integrity failure switch is cleared and a
 * recording default handler is installed ahead of building the activity. Both are restored after
 * the test.
 */
package shell

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Looper.getMainLooper
import android.provider.Settings
import android.util.Base64
import com.google.android.play.core.integrity.StandardIntegrityManager
import com.peldalia.peldalia_cinema.MainActivity
import crash.CrashRecordingHandler
import io.flutter.plugin.common.MethodChannel
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowActivityManager.ApplicationExitInfoBuilder

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ShellChannelsTest {
    /**
     * Replies captured by call: an error becomes a Failure with its code and message,
     * notImplemented becomes NotImplemented, and success is the raw value.
     */
    data class Failure(val code: String, val message: String?)
    object NotImplemented

    /**
     * Read when the test instance is built, before start replaces it, so end can put the JVM's own
     * handler back.
     */
    private val originalHandler = Thread.getDefaultUncaughtExceptionHandler()
    /**
     * Throwables that the app's crash handler passed on to the recording handler installed in
     * start.
     */
    private val handedOn = ArrayList<Throwable>()
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        StandardIntegrityManager.Local.prepareFailure = null
        // Installed before the activity is built, so the crash handler the app sets up during
        // setup passes crashes on to this one and they land in handedOn.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handedOn.add(e) }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun end() {
        StandardIntegrityManager.Local.prepareFailure = null
        Thread.setDefaultUncaughtExceptionHandler(originalHandler)
    }

    private fun call(channel: String, method: String, args: Any? = null): Any? {
        // Stays "no reply" when no result callback ran, so an assertion against a real value fails
        // visibly.
        var reply: Any? = "no reply"
        activity.flutterEngine.dartExecutor.invokeFromDart(channel, method, args, object : MethodChannel.Result {
            override fun success(result: Any?) { reply = result }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { reply = Failure(errorCode, errorMessage) }
            override fun notImplemented() { reply = NotImplemented }
        })
        // Runs queued main-thread work so that a reply delivered through the looper is in reply
        // before it is returned.
        shadowOf(getMainLooper()).idle()
        return reply
    }

    private fun token(cloudProjectNumber: Long, requestHash: String) =
        call("peldalia/device_trust", "requestToken", mapOf("cloudProjectNumber" to cloudProjectNumber, "requestHash" to requestHash))

    @Test
    fun paymentAppsLaunchOfPackageWithoutLauncherAnswersFalse() {
        // Launching a package that has no launcher activity answers false without finishing the
        // activity; open is not a method of this channel.
        assertEquals(false, call("peldalia/payment_apps", "launch", "com.example.not.installed"))
        assertEquals(NotImplemented, call("peldalia/payment_apps", "open", "com.example.not.installed"))
        assertFalse(activity.isFinishing)
    }

    /**
     * The token decodes as URL-safe Base64 JSON echoing the request hash, the project number and
     * the package name. The failure switch set after the first call makes any new prepare fail, so
     * getting a token for hash-2 shows that the first prepared provider is reused.
     */
    @Test
    fun requestTokenAnswersTokenFromRequestAndReusesPreparedProvider() {
        val first = JSONObject(String(Base64.decode(token(123456789012L, "hash-1") as String, Base64.URL_SAFE)))
        assertEquals("hash-1", first.getString("requestHash"))
        assertEquals(123456789012L, first.getLong("cloudProjectNumber"))
        assertEquals(activity.packageName, first.getString("packageName"))
        // A second prepare would now fail: the provider prepared by the first call answers.
        StandardIntegrityManager.Local.prepareFailure = -1
        val second = JSONObject(String(Base64.decode(token(123456789012L, "hash-2") as String, Base64.URL_SAFE)))
        assertEquals("hash-2", second.getString("requestHash"))
    }

    /**
     * Project number 0 fails the prepare with unavailable. The second call, with a usable number,
     * still answers unavailable, so the failure is remembered rather than retried.
     */
    @Test
    fun failedPrepareAnswersUnavailableThenAtOnceOnLaterCalls() {
        assertEquals("unavailable", (token(0, "hash") as Failure).code)
        // A valid project number would prepare now; the flag answers without trying.
        assertEquals("unavailable", (token(123L, "hash") as Failure).code)
    }

    /**
     * A 501-character hash makes the token request fail as device_trust_failed while the same
     * provider still serves a short hash; prepare is not exposed on the channel.
     */
    @Test
    fun failedTokenRequestAnswersDeviceTrustFailed() {
        assertEquals("device_trust_failed", (token(123L, "x".repeat(501)) as Failure).code)
        assertTrue(token(123L, "short") is String)
        assertEquals(NotImplemented, call("peldalia/device_trust", "prepare"))
    }

    /**
     * The channel reports the installed longVersionCode, the install source's installer and
     * initiator, and whether installs may be requested. openInstallPermissionSettings answers null
     * and opens the unknown-app-sources screen for this package.
     */
    @Test
    fun selfUpdateReportsVersionSourceAndPermission() {
        val packageManager = activity.packageManager
        assertEquals(packageManager.getPackageInfo(activity.packageName, 0).longVersionCode, call("peldalia/self_update", "installedVersionCode"))
        shadowOf(packageManager).setInstallSourceInfo(activity.packageName, "com.android.shell", "com.android.vending")
        assertEquals(mapOf("installer" to "com.android.vending", "initiator" to "com.android.shell"), call("peldalia/self_update", "installSource"))
        assertEquals(packageManager.canRequestPackageInstalls(), call("peldalia/self_update", "canInstall"))
        assertNull(call("peldalia/self_update", "openInstallPermissionSettings"))
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.action)
        assertEquals("package:${activity.packageName}", settings.dataString)
        assertEquals(NotImplemented, call("peldalia/self_update", "update"))
    }

    /**
     * Only a file lying directly in cacheDir/updates is handed to the installer, as a content URI
     * under the packageName.selfupdate authority with read permission granted.
     */
    @Test
    fun installStartsInstallerOnlyForFileDirectlyInUpdates() {
        val updates = File(activity.cacheDir, "updates").apply { mkdirs() }
        val apk = File(updates, "app.apk").apply { writeText("apk") }
        assertNull(call("peldalia/self_update", "install", mapOf("path" to apk.path)))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        assertEquals("content", intent.data!!.scheme)
        assertEquals("${activity.packageName}.selfupdate", intent.data!!.authority)
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        val nested = File(updates, "sub/app.apk").apply { parentFile!!.mkdirs(); writeText("apk") }
        val outside = File(activity.cacheDir, "app.apk").apply { writeText("apk") }
        // Rejected in turn: a file one directory deeper, a file beside updates, a path climbing
        // out with .., a missing file and no path at all, each answering self_update_failed.
        for (path in listOf(nested.path, outside.path, "${updates.path}/../app.apk", "${updates.path}/missing.apk", null)) {
            assertEquals("self_update_failed", (call("peldalia/self_update", "install", mapOf("path" to path)) as Failure).code)
        }
        // None of the rejected paths started an activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    /**
     * Adds an exit record to the shadow activity manager for the given process, described as exit
     * followed by its timestamp.
     */
    private fun addExit(processName: String, timestamp: Long, reason: Int) {
        val manager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(manager).addApplicationExitInfo(
            ApplicationExitInfoBuilder.newBuilder().setProcessName(processName).setTimestamp(timestamp)
                .setReason(reason).setDescription("exit $timestamp").build(),
        )
    }

    /**
     * The main process has the newer exit, yet only the :checkout process exit is answered: reason
     * 10, labelled user_requested. The second call answers null.
     */
    @Test
    fun initialCheckoutExitIsAnsweredOnceThenNothing() {
        addExit(activity.packageName, 3000, 2)
        addExit(activity.packageName + ":checkout", 2000, 10)
        val exit = call("com.peldalia.cinema/app_exit", "getInitialCheckoutExit") as Map<*, *>
        assertEquals(2000L, exit["timestampMs"])
        assertEquals("user_requested", exit["reasonLabel"])
        assertNull(call("com.peldalia.cinema/app_exit", "getInitialCheckoutExit"))
    }

    /**
     * The exit 10 s ago is older than sinceMs and left out, and the one 1 s ago, reason 6, comes
     * back labelled anr. The crash raised through the default handler follows as the second entry,
     * described as class name, colon and message. The crash file dated 20 s ago and the file with
     * no date in its name are both deleted.
     */
    @Test
    fun recentExitsListProcessExitsThenRecordedCrashes() {
        val now = System.currentTimeMillis()
        addExit(activity.packageName, now - 10_000, 3)
        addExit(activity.packageName, now - 1_000, 6)
        val crashDir = File(RuntimeEnvironment.getApplication().filesDir, "app_exit_crashes")
        crashDir.mkdirs()
        val old = File(crashDir, "crash-${now - 20_000}.txt").apply { writeText("old") }
        val undated = File(crashDir, "notes.txt").apply { writeText("?") }
        val error = IllegalStateException("broken")
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), error)

        val exits = call("com.peldalia.cinema/app_exit", "getRecentExits", mapOf("sinceMs" to now - 5_000)) as List<*>
        assertEquals(2, exits.size)
        val exit = exits[0] as Map<*, *>
        assertEquals(now - 1_000, exit["timestampMs"])
        assertEquals("anr", exit["reasonLabel"])
        val crash = exits[1] as Map<*, *>
        assertEquals("crash", crash["reasonLabel"])
        assertEquals("java.lang.IllegalStateException: broken", crash["description"])
        assertFalse(old.exists() || undated.exists())
    }

    @Test
    fun crashHandlerKeepsEighteenRecordsHandsOnAndIsInstalledOnce() {
        // A second engine (another MainActivity) must not wrap the handler again.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        assertTrue(handler is CrashRecordingHandler)
        // All twenty crashes reach the recording handler, yet only eighteen files remain: crash 0
        // is gone and crash 19 is kept, each file starting with the class name and message.
        repeat(20) { handler!!.uncaughtException(Thread.currentThread(), RuntimeException("crash $it")) }
        assertEquals(20, handedOn.size)
        val files = File(activity.filesDir, "app_exit_crashes").listFiles()!!
        assertEquals(18, files.size)
        assertTrue(files.none { it.readText().startsWith("java.lang.RuntimeException: crash 0\n") })
        assertTrue(files.any { it.readText().startsWith("java.lang.RuntimeException: crash 19\n") })
    }
}
