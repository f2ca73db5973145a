/*
 * Runs a single JUnit test that turns a script file into a Robolectric session of the app. play
 * prepares the device state, reads the script named by the start.script system property and hands
 * each line to run. After every command it runs due main-thread work, starts whatever the app
 * asked Android to start, and destroys finished activities, in that order. The activities map, the
 * current controller, the service controllers and the HTTP server persist across commands.
 * Channel, view and lifecycle commands act on current, so an activity must be started, or chosen
 * with use, before them.
 */
package start

import android.app.Activity
import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Binder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.ResultReceiver
import android.system.OsConstants
import com.peldalia.peldalia_cinema.IsolatedCheckoutActivity
import com.sun.net.httpserver.HttpServer
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowActivityManager.ApplicationExitInfoBuilder
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowProcess

/**
 * The start: runs an activity of the app under Robolectric (the Android host) with the in-memory Flutter engine, and
 * plays the Dart side from a script file, one command a line (`#` starts a comment):
 *   activity main | activity checkout {extras}   start MainActivity or IsolatedCheckoutActivity (extras: suffix, args)
 *   use main | use checkout                       later commands go to that running activity
 *   call <channel> <method> [json]                method call; prints the reply
 *   listen <channel> [json] / cancel <channel>    event channel; prints every event
 *   answer <channel> <json>                       the Dart side answers the app's calls on channel with json
 *   view <id> <viewType> [json] / dispose <id>    create (and add to the content view) / dispose a platform view
 *   leave | pause | resume | stop | destroy       drive the activity
 *   advance <ms> | idle | sleep <ms>              advance the clock / run due main-thread work / wait for other threads
 *   write files|cache/<path> <text>               write a file under the app's files or cache directory
 *   serve <dir>                                   serve the files of dir over HTTP on 127.0.0.1 (`$server` is its URL)
 *   install <package>                             install another app with a launcher activity
 * `$files` and `$cache` in a line stand for those directories' paths.
 * Activities and services that the app starts in its own package are started too; others are printed. As on Android,
 * a started or resumed activity has window focus, a finishing one is destroyed, and a checkout activity destroyed after it
 * killed its process ends the `:checkout` process.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ScriptHost {
    /**
     * Controllers by script name, main or checkout. Starting the same kind again replaces the
     * entry, and insertion order fixes the order in which endFinished checks them.
     */
    private val activities = LinkedHashMap<String, ActivityController<out Activity>>()
    /**
     * One controller per service class, built on its first start intent.
     */
    private val services = HashMap<Class<*>, ServiceController<out Service>>()
    /**
     * Null until serve runs; before that, $server expands with a port of null.
     */
    private var server: HttpServer? = null
    /**
     * Target of use and of every channel, view and lifecycle command; each started activity
     * becomes current.
     */
    private var current: ActivityController<out Activity>? = null
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Only valid while current is a FlutterActivity; before any activity command it throws on the
     * null current.
     */
    private val dart: DartExecutor get() = (current!!.get() as FlutterActivity).flutterEngine.dartExecutor

    @Test
    fun play() {
        // The app counts as installed from a shell (adb): no installing store.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, null, null)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        // The device is on a validated Wi-Fi network (media3 downloads wait for a validated one).
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // The property must name a readable file; all lines are read before the first command
        // runs.
        for (raw in File(System.getProperty("start.script")).readLines()) {
            // Everything after the first # is dropped, including a # inside JSON. The placeholders
            // are expanded before splitting, so a path can appear inside any argument.
            val line = raw.substringBefore('#').trim()
                .replace("\$files", app.filesDir.path).replace("\$cache", app.cacheDir.path)
                .replace("\$server", "http://127.0.0.1:${server?.address?.port}")
            if (line.isEmpty()) continue
            println("> $line")
            // At most four words, so the fourth keeps its spaces: in call ch m {"a": 1} the JSON
            // stays whole as w[3].
            val words = line.split(Regex("\\s+"), limit = 4)
            run(words, line)
            // Idling first lets work posted by the command queue its start requests before
            // startRequested collects them.
            shadowOf(Looper.getMainLooper()).idle()
            startRequested()
            endFinished()
        }
        System.out.flush()
    }

    /**
     * Dispatches on the first word; an unknown command or activity name stops the whole run
     * through error.
     */
    private fun run(w: List<String>, line: String) {
        // Gives the text after the first n words, unsplit, or null when there are fewer: for
        // activity checkout {"suffix": "x"}, rest(2) is the whole JSON object.
        val rest = { n: Int -> line.split(Regex("\\s+"), limit = n + 1).getOrNull(n) }
        // For activity, string values become extras as they are and any other value becomes its
        // JSON text, so {"args": {"a": 1}} puts the string {"a":1} under args.
        when (w[0]) {
            "activity" -> startActivity(Intent(app, activityClass(w[1])).apply {
                (parse(rest(2)) as Map<*, *>?)?.forEach { (key, value) -> putExtra(key as String, value as? String ?: show(value)) }
            })
            "use" -> current = activities.getValue(w[1])
            "call" -> dart.invokeFromDart(w[1], w[2], parse(rest(3)), printer("reply ${w[1]} ${w[2]}"))
            "listen" -> dart.listenFromDart(w[1], parse(rest(2)), { println("< event ${w[1]}: ${show(it)}") }, printer("listen ${w[1]}"))
            "cancel" -> dart.cancelFromDart(w[1], printer("cancel ${w[1]}"))
            "answer" -> {
                // Parsed once, so every call from the app on that channel gets the same answer.
                val value = parse(rest(2))
                dart.setDartMethodHandler(w[1]) { call, result ->
                    println("< dart call ${w[1]} ${call.method} ${show(call.arguments)}")
                    result.success(value)
                }
            }
            "view" -> {
                val flutterActivity = current!!.get() as FlutterActivity
                // Creation arguments are the parsed JSON after the view type, null when absent.
                val view = flutterActivity.flutterEngine.platformViewsController.createForDart(w[1].toInt(), w[2], parse(rest(3)))
                println("< view ${w[1]}: ${view.view?.javaClass?.name}")
            }
            "dispose" -> (current!!.get() as FlutterActivity).flutterEngine.platformViewsController.disposeForDart(w[1].toInt())
            "leave" -> println("< picture-in-picture: " + current!!.userLeaving().get().isInPictureInPictureMode)
            "pause" -> current!!.pause()
            "resume" -> current!!.resume().windowFocusChanged(true)
            "stop" -> current!!.stop()
            "destroy" -> current!!.destroy()
            "advance" -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(w[1].toLong()))
            "idle" -> {}
            "sleep" -> Thread.sleep(w[1].toLong())
            "write" -> {
                // Anything not starting with cache/ goes under filesDir, and the first path
                // segment is dropped either way: files/a/b.txt writes a/b.txt.
                val base = if (w[1].startsWith("cache/")) app.cacheDir else app.filesDir
                // Parent directories are created first, and a line with no text writes an empty
                // file.
                File(base, w[1].substringAfter('/')).apply { parentFile?.mkdirs() }.writeText(rest(2) ?: "")
            }
            "serve" -> server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
                // Port 0 above lets the system pick a free port, which $server reads back. Each
                // request path is resolved under the served directory, and only regular files get
                // 200.
                createContext("/") { exchange ->
                    val file = File(w[1], exchange.requestURI.path)
                    println("< http ${exchange.requestMethod} ${exchange.requestURI}: ${if (file.isFile) 200 else 404}")
                    if (file.isFile) {
                        // The length is sent ahead so the body is exactly the file's bytes; the -1
                        // on a 404 means no body at all.
                        exchange.sendResponseHeaders(200, file.length())
                        exchange.responseBody.use { file.inputStream().use { input -> input.copyTo(it) } }
                    } else exchange.sendResponseHeaders(404, -1)
                    exchange.close()
                }
                // Daemon threads so that a request thread never keeps the JVM alive after the test
                // ends.
                executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
                start()
            }
            "install" -> shadowOf(app.packageManager).apply {
                // A MAIN/LAUNCHER filter on the package's MainActivity lets the package resolve as
                // an app with a launcher.
                val component = ComponentName(w[1], w[1] + ".MainActivity")
                addActivityIfNotPresent(component)
                addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
            }
            else -> error("unknown command: ${w[0]}")
        }
    }

    private fun activityClass(name: String): Class<out Activity> = when (name) {
        "main" -> com.peldalia.peldalia_cinema.MainActivity::class.java
        "checkout" -> IsolatedCheckoutActivity::class.java
        else -> error("unknown activity: $name")
    }

    private fun startActivity(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        // A checkout intent without a receiver gets one that prints the result code and the
        // bundle's entries, so checkout results show in the output.
        if (cls == IsolatedCheckoutActivity::class.java && !intent.hasExtra("receiver")) {
            intent.putExtra("receiver", object : ResultReceiver(Handler(Looper.getMainLooper())) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    println("< checkout result $resultCode ${show(resultData?.let { b -> b.keySet().associateWith { b.get(it) } })}")
                }
            })
        }
        // setup takes the activity through create, start and resume to visible, and window focus
        // is then given as a foreground activity has on Android.
        val controller = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true)
        // Any class other than MainActivity is recorded as checkout, replacing an earlier
        // controller of that name.
        val name = if (cls.simpleName == "MainActivity") "main" else "checkout"
        activities[name] = controller
        current = controller
        println("< started $name")
    }

    /** Starts what the app asked Android to start: its own activities and services; other apps' are printed. */
    private fun startRequested() {
        val shadowApp = shadowOf(app)
        // Loops until no started activity intent is left, so every queued request is handled in
        // this step.
        while (true) {
            val intent = shadowApp.nextStartedActivity ?: break
            if (intent.component?.packageName == app.packageName) startActivity(intent)
            else println("< started activity (other app): ${intent.toUri(0)}")
        }
        while (true) {
            val intent = shadowApp.nextStartedService ?: break
            println("< started service: ${intent.component?.className} ${intent.action}")
            // A service that cannot be loaded, or that throws in create or onStartCommand, is
            // printed and the script goes on.
            runCatching {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(intent.component!!.className) as Class<out Service>
                // One instance a service class, as on Android; later intents go to its onStartCommand.
                val running = services[cls]
                if (running == null) services[cls] = Robolectric.buildService(cls, intent).create().startCommand(0, 1)
                else running.withIntent(intent).startCommand(0, services.size + 1)
            }.onFailure { println("< service failed: $it") }
        }
        // Runs the work that the newly started activities and services posted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * What Android does once an activity finished: it is destroyed. When the checkout activity is destroyed after it
     * killed its process, the `:checkout` process ends: an exit record is kept, its file lock is released and the
     * binder it handed out dies.
     */
    private fun endFinished() {
        for ((name, controller) in activities) {
            // Only activities that have finished but are not yet destroyed are taken down, through
            // pause, stop and destroy.
            if (!controller.get().isFinishing || controller.get().isDestroyed) continue
            controller.pause().stop().destroy()
            println("< finished $name")
        }
        // The process ending below applies only to a checkout activity that is destroyed and whose
        // process was marked killed.
        val checkout = activities["checkout"]?.get() as IsolatedCheckoutActivity? ?: return
        if (!checkout.isDestroyed || !ShadowProcess.wasKilled(Process.myPid())) return
        // Cleared so that a later command does not end the process a second time.
        ShadowProcess.clearKilledProcesses()
        // Removed so use checkout no longer finds it, and a later checkout start begins with a new
        // controller.
        activities.remove("checkout")
        println("< process ${app.packageName}:checkout ended")
        // Records a SIGKILL exit for the :checkout process, readable by the app's exit queries.
        shadowOf(app.getSystemService(ActivityManager::class.java)).addApplicationExitInfo(
            ApplicationExitInfoBuilder.newBuilder().setProcessName(app.packageName + ":checkout").setPid(Process.myPid())
                .setReason(ApplicationExitInfo.REASON_SIGNALED).setStatus(OsConstants.SIGKILL)
                .setTimestamp(System.currentTimeMillis()).build())
        // Closing the lock's channel releases the file lock the activity held.
        checkout.profileLock?.channel()?.close()
        // Every death recipient registered on the reply binder is told the binder died, as happens
        // when the process holding it ends.
        shadowOf(checkout.replyMessenger.binder as Binder).deathRecipients.toList().forEach { it.binderDied() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Prints the outcome of a channel call under label: the success value, the error code with
     * message and details, or notImplemented.
     */
    private fun printer(label: String) = object : MethodChannel.Result {
        override fun success(result: Any?) = println("< $label: success ${show(result)}")
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
            println("< $label: error $errorCode ${show(errorMessage)} ${show(errorDetails)}")
        override fun notImplemented() = println("< $label: notImplemented")
    }

    /**
     * Any JSON value is accepted, not only objects; a missing argument becomes null.
     */
    private fun parse(json: String?): Any? = json?.let { unwrap(JSONTokener(it).nextValue()) }

    /**
     * Converts recursively to plain maps and lists, with null for JSON null, the form that channel
     * arguments take.
     */
    private fun unwrap(value: Any?): Any? = when (value) {
        JSONObject.NULL -> null
        is JSONObject -> value.keys().asSequence().associateWith { unwrap(value.get(it)) }
        is JSONArray -> (0 until value.length()).map { unwrap(value.get(it)) }
        else -> value
    }

    /**
     * Compact JSON-like text: strings quoted with backslash, quote and newline escaped, map keys
     * shown as strings, and other values through JSONObject.wrap, falling back to toString when
     * wrap gives null.
     */
    private fun show(value: Any?): String = when (value) {
        null -> "null"
        is String -> "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\""
        is Map<*, *> -> value.entries.joinToString(",", "{", "}") { show(it.key.toString()) + ":" + show(it.value) }
        is List<*> -> value.joinToString(",", "[", "]") { show(it) }
        else -> JSONObject.wrap(value)?.toString() ?: value.toString()
    }
}
