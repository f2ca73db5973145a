/*
 * Drives the CallbackAdapter continuations and listeners behind the Firebase-related plugins
 * through real Tasks on a direct executor, so each step has finished by the time its chained call
 * returns and can be checked at once. Each test builds an adapter from a target object and a kind
 * number, feeds it a succeeded or failed Task, and asserts what comes back or what changed on the
 * target. App-check tests read the manager's cache, its refresh schedule and its listeners after a
 * token passes through. The last two tests post gzip JSON log batches to a loopback HttpServer
 * started in the constructor and check the status, redirect and wait that the transport backend
 * reports.
 */
package callbacks

import android.content.Intent
import android.os.Bundle
import android.os.Looper.getMainLooper
import android.util.Base64
import app.dispatch.CallbackAdapter as A
import app.media.PlayIntegrityClient
import appcheck.*
import com.google.android.gms.tasks.*
import com.google.android.play.core.integrity.IntegrityTokenResponse
import com.google.android.recaptcha.*
import com.google.common.util.concurrent.MoreExecutors
import com.sun.net.httpserver.HttpServer
import errors.PluginError
import firebasecore.*
import integrity.IntegrityChallenge
import json.*
import logevents.LogBatch
import messaging.*
import org.json.JSONObject
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import plugins.ResultCallback
import registry.ComponentRegistry
import vision.CallbackAdapter as V
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.zip.*

@RunWith(RobolectricTestRunner::class)
class CallbacksFirebaseTest {
    // Runs every Task continuation on the calling thread, so results are ready as soon as each
    // chained call returns.
    private val direct = MoreExecutors.directExecutor()
    // Holds the refresh and timeout futures; the tests only read their delays and never wait on
    // them, and the executor is shut down after each test.
    private val scheduler = Executors.newSingleThreadScheduledExecutor()

    // runCatching keeps an exception from stopping the server, which
    // responseCodesMapAsTheBackendSays has already stopped, from failing teardown.
    @After fun stop() { scheduler.shutdownNow(); runCatching { server.stop(0) } }

    private fun ok(value: Any?): Task<Any?> = Tasks.forResult(value)
    private fun fail(e: Exception): Task<Any?> = Tasks.forException(e)
    // The refresher's own fetch yields an empty-string task; the tests only look at when a refresh
    // is scheduled, not at what it fetches.
    private fun manager() = AppCheckManager(direct, RefreshScheduler(TokenRefresher(scheduler) { ok("") }).apply { activeListeners = 1 })
    // Feeds an already-completed token Task through the adapter built with kind 12 and returns the
    // Task that the continuation produced.
    private fun receive(mgr: AppCheckManager, token: AppCheckToken) = ok(token).onSuccessTask<Any?>(direct, A(mgr, 12))

    @Test fun playIntegrityStep() {
        val app = core.AppInstance(RuntimeEnvironment.getApplication(), core.AppInstance.Options("k", "app", "p", "4242"))
        // The challenge string goes through the Play Integrity step, and the token that comes back
        // is URL-safe Base64 of a JSON claims object.
        val task = ok(IntegrityChallenge("bm9uY2Utbm9uY2Ux")).onSuccessTask<Any?>(direct, A(PlayIntegrityClient(app, direct, direct), 17))
        val claims = JSONObject(String(Base64.decode((task.result as IntegrityTokenResponse).token(), Base64.URL_SAFE)))
        // The claims must carry the project number from the options, 4242, and the challenge
        // string unchanged as the nonce.
        assertEquals(4242L to "bm9uY2Utbm9uY2Ux", claims.getLong("cloudProjectNumber") to claims.getString("nonce"))
    }

    @Test fun tokenIsSavedCachedScheduledAndSent() {
        val mgr = manager()
        val sent = ArrayList<Any?>()
        mgr.tokenListeners.add(events.TokenStreamHandler().apply { onListen { sent.add(it) } })
        val now = System.currentTimeMillis()
        val token = AppCheckToken("tok", 3_600_000L, now)
        assertSame(token, receive(mgr, token).result)
        assertTrue(token === mgr.cachedToken && token === mgr.storedToken)
        // The expected refresh instant is the issue time plus half of the 3_600_000 ms lifetime
        // plus 300_000 ms, which is now + 2_100_000.
        assertEquals(now + 2_100_000L, mgr.refreshScheduler.nextRefreshAt)
        // The future's remaining delay may have shrunk by up to 10 s between scheduling and this
        // read, hence a range rather than an exact value.
        assertTrue(mgr.refreshScheduler.refresher.refreshTask!!.getDelay(MILLISECONDS) in 2_090_000L..2_100_000L)
        // Each token-stream listener receives a map holding the token string under the key token.
        assertEquals(listOf(mapOf("token" to "tok")), sent)
        receive(mgr, AppCheckToken("t", 300_000L, 1000L))
        // For a 300_000 ms token issued at 1000, the expected instant is 1000 + 240_000, which is
        // 80% of the lifetime; half plus 300_000 would have given 451_000.
        assertEquals(241_000L, mgr.refreshScheduler.nextRefreshAt)
        mgr.appCheckListeners.add(Any())
        // Once a plain object sits among the app-check listeners, the same step is expected to
        // fail instead of succeeding.
        assertFalse(receive(mgr, token).isSuccessful)
    }

    @Test fun failedRefreshBacksOffDoublingTo960Seconds() {
        val refresher = TokenRefresher(scheduler) { fail(IOException("down")) }
        // Idling the main looper after each attempt runs any work the failure posted there before
        // the delay is read.
        val delays = (1..7).map { refresher.onRefresh(); shadowOf(getMainLooper()).idle(); refresher.delaySeconds }
        // The delay starts at 30 s, doubles after each failure and stays at 960 s once it gets
        // there.
        assertEquals(listOf(30L, 60L, 120L, 240L, 480L, 960L, 960L), delays)
        // The last failure also leaves a retry scheduled about 960 s ahead.
        assertTrue(refresher.refreshTask!!.getDelay(MILLISECONDS) in 950_000L..960_000L)
    }

    @Suppress("UNCHECKED_CAST")
    @Test fun recaptchaStep() {
        // The cast lets the adapter serve as a Task continuation that yields a String token.
        val step = A(recaptcha.RecaptchaProvider(RecaptchaAction("login")), 0) as Continuation<Any?, Task<String>>
        val client = RecaptchaTasksClient("site")
        // Continuing from a task that holds the client must give the same result as running the
        // login action on that client directly.
        assertEquals(client.executeTask(RecaptchaAction("login")).result, ok(client).continueWithTask(direct, step).result)
        val boom = IllegalStateException()
        // A failed input task passes through: the same exception object comes out, not a wrapper.
        assertSame(boom, fail(boom).continueWithTask(direct, step).exception)
    }

    @Test fun registerReplyParsing() {
        // Turns a failed outcome into the form "SimpleName message" so that errors and values can
        // be compared in one list.
        fun parse(task: Task<Any?>) = task.continueWith(direct, A(Any(), 3)).let { t -> t.exception?.let { "${it.javaClass.simpleName} ${it.message}" } ?: t.result }
        fun reply(key: String, value: String) = parse(ok(Bundle().apply { putString(key, value) }))
        // Expected mapping: registration_id and unregistered give their values, error RST becomes
        // INSTANCE_ID_RESET, any other error code becomes the message as it is, an empty Bundle
        // gives SERVICE_NOT_AVAILABLE, and a failed task keeps its own IOException.
        assertEquals(listOf("id1", "gone", "IOException INSTANCE_ID_RESET", "IOException TOO_MANY", "IOException SERVICE_NOT_AVAILABLE", "IOException io"),
            listOf(reply("registration_id", "id1"), reply("unregistered", "gone"), reply("error", "RST"), reply("error", "TOO_MANY"), parse(ok(Bundle())), parse(fail(IOException("io")))))
    }

    @Test fun messagingCompletionHooks() {
        val intent = Intent().putExtra(IntentCompleter.EXTRA_WAKEFUL, true)
        val pending = PendingResult(Intent())
        // Set one hour out, so during the test this future can only end by being cancelled.
        val timeout = scheduler.schedule({}, 3_600_000L, MILLISECONDS)
        for ((target, kind) in listOf(intent to 4, pending to 5, timeout to 6)) ok(null).addOnCompleteListener(direct, A(target, kind))
        // Reading with a default of true means this passes only if the extra is present and set to
        // false, not merely removed.
        assertFalse(intent.getBooleanExtra(IntentCompleter.EXTRA_WAKEFUL, true))
        // The pending result's completion task must be done and the timeout future cancelled.
        assertTrue(pending.completion.task.isComplete && timeout.isCancelled)
    }

    @Test fun componentFactoriesGiveTheirInstances() {
        val mgr = manager()
        // The factory returns the manager it was built with, without looking in the empty
        // registry.
        assertSame(mgr, A(mgr, 1).create(ComponentRegistry()))
        val store = ComponentRegistry(mapOf(components.Key.of(AppCheckManager::class.java) to setOf<Any?>(mgr)))
        // The registrar's factory must fetch the AppCheckManager from the registry under its class
        // key.
        assertSame(mgr, V(io.flutter.plugins.firebase.appcheck.FlutterFirebaseAppRegistrar(), 0).create(store))
    }

    @Test fun pluginTasksReplyToDart() {
        val got = ArrayList<Any?>()
        // Records the value, or for a failure the PluginError's code and message joined by a
        // colon.
        val callback = ResultCallback { o -> got.add(o.exceptionOrNull()?.let { (it as PluginError).code + ":" + it.message } ?: o.value) }
        // With a null token, kind 13 answers an empty string and kind 14 answers null; a failure
        // comes out as a PluginError with code firebase_app_check and the IOException's message.
        V(callback, 13).onComplete(ok(TokenResult(null)))
        V(callback, 14).onComplete(ok(TokenResult(null)))
        V(callback, 14).onComplete(fail(IOException("net")))
        // Implements both reply shapes, so one object can record a void success as ok, a value
        // success as the value, and an error as the raw exception.
        val reply = object : VoidReply, ValueReply {
            override fun success() { got.add("ok") }
            override fun success(result: Any?) { got.add(result) }
            override fun error(error: Exception?) { got.add(error) }
        }
        val ex = IOException("x")
        // Kind 17 calls the no-argument success for a successful task and passes a failure's
        // exception through unchanged.
        for (task in listOf(ok(null), fail(ex))) V(reply, 17).onComplete(task)
        // Kind 0 hands the task result to the value-taking success.
        V(reply, 0).onComplete(ok("v"))
        assertEquals(listOf("", null, "firebase_app_check:net", "ok", ex, "v"), got)
    }

    // Port 0 lets the system pick a free loopback port; this property and the ones below are
    // initialised in textual order, before the init block uses them.
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    // Holds, for each upload, the four chosen request headers (null when absent) paired with the
    // gunzipped body.
    private val received = ArrayList<Pair<List<String?>, String>>()
    // The status the handler answers with; a test changes it before sending.
    private var status = 200
    // Only LogBatch has an encoder, and it writes the batch's requests under the logRequest key.
    private val encoders = mapOf<Class<*>, encoding.Encoder>(LogBatch::class.java to encoding.Encoder { b, ctx -> (ctx as JsonValueWriter).add("logRequest", (b as LogBatch).logRequests) })
    private val backend = cct.TransportBackend(cct.TransportBackend.DataEncoder(JsonEncoderConfig(encoders)), 5000)

    init {
        server.createContext("/log") { ex ->
            val headers = listOf("Content-Type", "Content-Encoding", "User-Agent", "X-Goog-Api-Key").map { ex.requestHeaders.getFirst(it) }
            // The body is read through GZIPInputStream, so the handler expects a gzip-compressed
            // request.
            received.add(headers to String(GZIPInputStream(ex.requestBody).readBytes()))
            ex.responseHeaders.add("Location", "http://127.0.0.1:1/moved")
            ex.responseHeaders.add("Content-Encoding", "gzip")
            // The wait is sent as a JSON string and gzipped, to match the Content-Encoding header
            // set just above.
            val body = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write("""{"nextRequestWaitMillis":"5000"}""".toByteArray()) } }.toByteArray()
            // A length of -1 tells HttpServer there is no body, so non-200 answers carry headers
            // only.
            ex.sendResponseHeaders(status, if (status == 200) body.size.toLong() else -1)
            if (status == 200) ex.responseBody.write(body)
            ex.close()
        }
        server.start()
    }

    // Returns the status code, redirect URL and next-request wait as one Triple; key is sent as
    // the API key and may be null.
    private fun send(batch: LogBatch = LogBatch(listOf(mapOf("event" to 1))), key: String? = "key1") = app.dispatch.CallbackAdapter(backend, 0)
        .sendRequest(transport.HttpRequest(URL("http://127.0.0.1:${server.address.port}/log"), batch, key))
        .let { Triple(it.code, it.redirectUrl, it.nextRequestMillis) }

    @Test fun uploadPostsGzipJsonAndReadsTheWait() {
        // The string 5000 in the reply body must come back as 5000L.
        assertEquals(Triple(200, null, 5000L), send())
        val (headers, body) = received.single()
        // The expected headers are a JSON content type, gzip encoding, the transport user agent
        // and the API key.
        assertEquals(listOf("application/json", "gzip", "datatransport/3.1.9 android/", "key1"), headers)
        assertEquals(1, JSONObject(body).getJSONArray("logRequest").getJSONObject(0).getInt("event"))
        send(key = null)
        // Without a key the header is left out, so getFirst finds null.
        assertNull(received.last().first[3])
    }

    @Test fun responseCodesMapAsTheBackendSays() {
        status = 302
        // A 302 reports the Location header as the redirect URL, with no wait.
        assertEquals(Triple(302, URL("http://127.0.0.1:1/moved"), 0L), send())
        status = 503
        assertEquals(Triple(503, null, 0L), send())
        // A batch holding a Thread, which no encoder covers, is expected to give 400.
        assertEquals(400, send(LogBatch(listOf(Thread()))).first)
        server.stop(0)
        // With the server stopped the connection fails, and the backend is expected to report that
        // as 500.
        assertEquals(500, send().first)
    }
}
