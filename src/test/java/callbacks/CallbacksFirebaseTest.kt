package callbacks

import android.content.Intent
import android.os.Bundle
import android.os.Looper.getMainLooper
import android.util.Base64
import org.robolectric.RuntimeEnvironment
import app.dispatch.CallbackAdapter
import app.media.PlayIntegrityClient
import appcheck.AppCheckManager
import appcheck.AppCheckToken
import appcheck.RefreshScheduler
import appcheck.TokenRefresher
import appcheck.TokenResult
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.integrity.IntegrityTokenResponse
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaTasksClient
import com.google.common.util.concurrent.MoreExecutors
import common.Outcome
import components.Key
import core.AppInstance
import errors.PluginError
import events.TokenStreamHandler
import firebasecore.ValueReply
import firebasecore.VoidReply
import integrity.IntegrityChallenge
import messaging.IntentCompleter
import messaging.PendingResult
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import recaptcha.RecaptchaProvider
import registry.ComponentRegistry
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CallbacksFirebaseTest {
    private val direct = MoreExecutors.directExecutor()
    private val scheduler = Executors.newSingleThreadScheduledExecutor()

    @After fun stop() { scheduler.shutdownNow() }

    private fun ok(value: Any?): Task<Any?> = Tasks.forResult(value)

    private fun manager(fetch: () -> Task<*> = { Tasks.forResult("") }): AppCheckManager =
        AppCheckManager(direct, RefreshScheduler(TokenRefresher(scheduler, fetch)).apply { activeListeners = 1 })

    @Test fun playIntegrityStepRequestsTokenForProjectAndNonce() {
        val app = AppInstance(RuntimeEnvironment.getApplication(), AppInstance.Options("k", "app", "p", "4242"))
        val client = PlayIntegrityClient(app, direct, direct)
        val nonce = "bm9uY2Utbm9uY2Utbm9uY2U"
        val task = Tasks.forResult(IntegrityChallenge(nonce)).onSuccessTask(direct, CallbackAdapter(client, 17))
        val token = (task.result as IntegrityTokenResponse).token()
        val claims = JSONObject(String(Base64.decode(token, Base64.URL_SAFE)))
        assertEquals(4242L, claims.getLong("cloudProjectNumber"))
        assertEquals(nonce, claims.getString("nonce"))
    }

    @Test fun receivedTokenIsSavedCachedScheduledAndSent() {
        val mgr = manager()
        val events = ArrayList<Any?>()
        mgr.tokenListeners.add(TokenStreamHandler().apply { onListen { events.add(it) } })
        val now = System.currentTimeMillis()
        val token = AppCheckToken("tok", 3_600_000L, now)
        val task = Tasks.forResult(token).onSuccessTask(direct, CallbackAdapter(mgr, 12))
        assertSame(token, task.result)
        assertSame(token, mgr.cachedToken)
        assertSame(token, mgr.storedToken)
        assertEquals(now + 2_100_000L, mgr.refreshScheduler.nextRefreshAt)
        val delay = mgr.refreshScheduler.refresher.refreshTask!!.getDelay(TimeUnit.MILLISECONDS)
        assertTrue(delay in 2_090_000L..2_100_000L)
        assertEquals(listOf(mapOf("token" to "tok")), events)
    }

    @Test fun shortTokenRefreshesAMinuteBeforeExpiryAndTokenListenersFail() {
        val mgr = manager()
        Tasks.forResult(AppCheckToken("t", 300_000L, 1000L)).onSuccessTask(direct, CallbackAdapter(mgr, 12))
        assertEquals(241_000L, mgr.refreshScheduler.nextRefreshAt)
        mgr.appCheckListeners.add(Any())
        val failed = Tasks.forResult(AppCheckToken("t", 300_000L, 1000L)).onSuccessTask(direct, CallbackAdapter(mgr, 12))
        assertFalse(failed.isSuccessful)
    }

    @Test fun failedRefreshBacksOffDoublingTo960Seconds() {
        val refresher = TokenRefresher(scheduler) { Tasks.forException<String>(IOException("down")) }
        val delays = (1..7).map {
            refresher.onRefresh()
            shadowOf(getMainLooper()).idle()
            refresher.delaySeconds
        }
        assertEquals(listOf(30L, 60L, 120L, 240L, 480L, 960L, 960L), delays)
        assertTrue(refresher.refreshTask!!.getDelay(TimeUnit.SECONDS) in 950L..960L)
    }

    @Suppress("UNCHECKED_CAST")
    @Test fun recaptchaStepExecutesActionOrPassesFailureOn() {
        val step = CallbackAdapter(RecaptchaProvider(RecaptchaAction("login")), 0) as Continuation<Any?, Task<String>>
        val token = Tasks.forResult<Any?>(RecaptchaTasksClient("site")).continueWithTask(direct, step)
        assertEquals(RecaptchaTasksClient("site").executeTask(RecaptchaAction("login")).result, token.result)
        val boom = IllegalStateException("no client")
        assertSame(boom, Tasks.forException<Any?>(boom).continueWithTask(direct, step).exception)
    }

    @Test fun registerReplyGivesIdOrUnregisteredOrTheRightIOException() {
        fun parse(task: Task<Any?>): Task<Any?> = task.continueWith(direct, CallbackAdapter(Any(), 3))
        fun reply(key: String, value: String) = parse(ok(Bundle().apply { putString(key, value) }))
        assertEquals("id1", reply("registration_id", "id1").result)
        assertEquals("gone", reply("unregistered", "gone").result)
        assertEquals("INSTANCE_ID_RESET", reply("error", "RST").exception!!.message)
        assertEquals("TOO_MANY", reply("error", "TOO_MANY").exception!!.message)
        assertEquals("SERVICE_NOT_AVAILABLE", parse(ok(Bundle())).exception!!.message)
        assertEquals("SERVICE_NOT_AVAILABLE", parse(ok(null)).exception!!.message)
        val io = IOException("io")
        assertSame(io, parse(Tasks.forException(io)).exception)
        assertTrue(parse(ok(Bundle())).exception is IOException)
    }

    @Test fun completionHooksReleaseIntentCompleteBindingAndCancelTimeout() {
        val done = Tasks.forResult<Any?>(null)
        val intent = Intent().putExtra(IntentCompleter.EXTRA_WAKEFUL, true)
        done.addOnCompleteListener(direct, CallbackAdapter(intent, 4))
        assertFalse(intent.getBooleanExtra(IntentCompleter.EXTRA_WAKEFUL, true))
        val pending = PendingResult(Intent())
        done.addOnCompleteListener(direct, CallbackAdapter(pending, 5))
        assertTrue(pending.completion.task.isComplete)
        val timeout = scheduler.schedule({}, 1, TimeUnit.HOURS)
        done.addOnCompleteListener(direct, CallbackAdapter(timeout, 6))
        assertTrue(timeout.isCancelled)
    }

    @Test fun componentFactoriesGiveTheirInstances() {
        val target = Any()
        assertSame(target, CallbackAdapter(target, 1).create(ComponentRegistry()))
        val mgr = manager()
        val store = ComponentRegistry(mapOf(Key.of(AppCheckManager::class.java) to setOf<Any?>(mgr)))
        val registrar = io.flutter.plugins.firebase.appcheck.FlutterFirebaseAppRegistrar()
        assertSame(mgr, vision.CallbackAdapter(registrar, 0).create(store))
    }

    @Test fun appCheckTokenRepliesToDart() {
        val outcomes = ArrayList<Outcome>()
        vision.CallbackAdapter(plugins.ResultCallback { outcomes.add(it) }, 13).onComplete(ok(TokenResult(null)))
        vision.CallbackAdapter(plugins.ResultCallback { outcomes.add(it) }, 14).onComplete(ok(TokenResult(null)))
        vision.CallbackAdapter(plugins.ResultCallback { outcomes.add(it) }, 14).onComplete(Tasks.forException(IOException("net")))
        assertEquals("", outcomes[0].value)
        assertNull(outcomes[1].value)
        val error = outcomes[2].exceptionOrNull() as PluginError
        assertEquals("firebase_app_check" to "net", error.code to error.message)
    }

    @Test fun firebaseCoreTaskRepliesToPigeon() {
        val calls = ArrayList<Any?>()
        val void = object : VoidReply {
            override fun success() { calls.add("ok") }
            override fun error(error: Exception?) { calls.add(error) }
        }
        val value = object : ValueReply {
            override fun success(result: Any?) { calls.add(result) }
            override fun error(error: Exception?) { calls.add(error) }
        }
        val ex = IOException("x")
        vision.CallbackAdapter(void, 17).onComplete(ok(null))
        vision.CallbackAdapter(void, 17).onComplete(Tasks.forException(ex))
        vision.CallbackAdapter(value, 0).onComplete(ok("v"))
        assertEquals(listOf("ok", ex, "v"), calls)
    }
}
