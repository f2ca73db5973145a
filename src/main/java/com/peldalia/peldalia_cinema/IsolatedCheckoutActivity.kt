/*
 * Hosts a Flutter checkout screen whose launch intent carries a profile suffix, a result receiver
 * and JSON args. onCreate admits the launch only on Android P or later, and only when the suffix
 * fits the expected pattern and matches the permit file. It takes an exclusive file lock first and
 * sets the WebView data directory suffix before the engine starts. An error code reaches the
 * caller at most once, through the receiver, either from a messenger message or from the
 * returnError call. Each code is kept in pending with the launch args so Dart can query or clear
 * it, and destroying the activity ends the process.
 */
package com.peldalia.peldalia_cinema

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Messenger
import android.os.Process
import android.os.ResultReceiver
import android.webkit.WebView
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.io.FileOutputStream
import java.nio.channels.FileLock
import org.json.JSONObject
import app.checkout.BrowserDataPlugin
import app.dispatch.CallbackAdapter
import storage.readContents

class IsolatedCheckoutActivity : FlutterActivity() {
    internal var mode = MODE_DEFAULT
    /**
     * Acquired in onCreate and held for the activity's lifetime; profileLock exposes it read-only.
     */
    private var fileLock: FileLock? = null
    internal val profileLock get() = fileLock
    internal var receiver: ResultReceiver? = null
    /**
     * Parsed from the intent's JSON in onCreate, with JSON null values stored as Kotlin null.
     */
    internal var args: Map<String, Any?> = emptyMap()
    /** Error code → args, and cancelOrder rpc id → its waiting result. */
    internal val pending = LinkedHashMap<Any?, Any?>()
    internal var active = true
    /**
     * A what-2 message answers the cancelOrder rpc arg1 (arg2 1 = success). Other messages without
     * an "error" string are left unhandled. The receiver gets at most one result because it is
     * cleared after sending. Later codes are only recorded in pending.
     */
    internal val replyMessenger = Messenger(Handler(Looper.getMainLooper()) { message ->
        if (message.what == 2) {
            // success() returns Unit, so the handler reports true only when a waiting result was
            // found; for example, rpc id 7 with no pending entry returns false.
            return@Handler (pending.remove(message.arg1) as? MethodChannel.Result)?.success(message.arg2 == 1) != null
        }
        val errorCode = message.data?.getString("error") ?: return@Handler false
        receiver?.send(
            Activity.RESULT_OK,
            Bundle().apply { putString("code", errorCode) },
        )
        receiver = null
        // Codes sent after the receiver is cleared still land here with the current args.
        pending[errorCode] = args
        true
    })

    override fun getDartEntrypointFunctionName(): String = "isolatedCheckoutMain"

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        flutterEngine.plugins.add(BrowserDataPlugin())

        val messenger = flutterEngine.dartExecutor
        MethodChannel(
            messenger.binaryMessenger,
            "peldalia/payment_apps",
        ).setMethodCallHandler { call, result ->
            if (call.method != "launch") {
                result.notImplemented()
                return@setMethodCallHandler
            }
            // A map argument with a "url" key goes to CallbackAdapter instead of the package
            // launch below.
            if ((call.arguments as? Map<*, *>)?.containsKey("url") == true) return@setMethodCallHandler CallbackAdapter(this, 28).onMethodCall(call, result)
            // A plain string argument is treated as a package name; its launch intent is resolved
            // again through the component's package, given new-task and no-history flags, started,
            // and then this activity finishes; a missing package replies false.
            val bundleId = call.arguments as? String
            val started = bundleId != null &&
                packageManager.getLaunchIntentForPackage(bundleId)
                    ?.let { intent ->
                        intent.component?.packageName?.let(packageManager::getLaunchIntentForPackage)
                            ?: intent
                    }
                    ?.apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY }
                    ?.let {
                        startActivity(it)
                        finish()
                        true
                    } ?: false
            result.success(started)
        }

        MethodChannel(
            messenger.binaryMessenger,
            "peldalia/isolated_checkout_child",
        ).setMethodCallHandler { call, result ->
            when (call.method) {
                "checkPendingError" -> result.success(call.arguments as? String in pending)
                "getError" -> {
                    val code = call.arguments as? String
                    // A null or unknown code replies null.
                    result.success(code?.let(pending::get))
                }
                "clearError" -> {
                    val code = call.arguments as? String
                    if (code != null) {
                        pending.remove(code)
                    }
                    result.success(null)
                }
                "returnError" -> {
                    val code = call.arguments as? String
                    // Same delivery as the messenger path: the receiver is sent the code once,
                    // then cleared, and the code is recorded.
                    if (code != null) {
                        receiver?.send(
                            Activity.RESULT_OK,
                            Bundle().apply { putString("code", code) },
                        )
                        receiver = null
                        pending[code] = args
                    }
                    result.success(null)
                }
                else -> CallbackAdapter(this, 27).onMethodCall(call, result)
            }
        }
    }

    override fun finish() {
        // Cleared before super.finish() so state is already marked inactive while finishing runs.
        active = false
        super.finish()
    }

    override fun onDestroy() {
        active = false
        pending.clear()
        super.onDestroy()
        // Runs after super.onDestroy() so normal teardown completes before the whole process is
        // killed.
        Process.killProcess(Process.myPid())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val suffix = intent.getStringExtra("suffix").orEmpty()
        // Throws IllegalStateException before super.onCreate(); a valid suffix is "rf_checkout_"
        // followed by exactly 32 lowercase hex characters.
        check(
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && Regex("rf_checkout_[a-f0-9]{32}").matches(suffix),
        ) { "Invalid isolated checkout profile" }
        // lock() blocks until no other holder has the lock, so the permit check and the rest of
        // startup run while holding it.
        fileLock = FileOutputStream(File(filesDir, "isolated-checkout.lock"), true).channel.lock()
        check(File(filesDir, "isolated-checkout.permit").readContents() == suffix) {
            "Checkout admission revoked"
        }
        // Must happen before any WebView is created in the process, hence before super.onCreate().
        WebView.setDataDirectorySuffix(suffix)
        @Suppress("DEPRECATION")
        receiver = intent.getParcelableExtra("receiver")
        // A missing "args" extra parses as an empty object, giving an empty map.
        args = JSONObject(intent.getStringExtra("args") ?: "{}")
            .let { json ->
                json.keys().asSequence().associateWith { json.opt(it).takeUnless(JSONObject.NULL::equals) }
            }
        // Called last so the engine is configured only after receiver and args are set.
        super.onCreate(savedInstanceState)
    }

    companion object {
        const val MODE_DEFAULT = 0
    }
}
