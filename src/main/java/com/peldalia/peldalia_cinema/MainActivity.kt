/*
 * Hosts the main Flutter engine and registers its platform channels for device trust, payment app
 * launches, self update, native playback, offline downloads and exit or crash reporting. The
 * AudioPlayerPlugin built for playback is kept as pipController, and the lifecycle overrides work
 * through its pictureInPicture state. onUserLeaveHint moves the one eligible player into a
 * full-window PlayerView and requests picture-in-picture. Leaving picture-in-picture detaches that
 * view again, while stopping or destroying the activity pauses and detaches it.
 */
package com.peldalia.peldalia_cinema

import android.app.PictureInPictureParams
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.util.Rational
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.media3.ui.PlayerView
import appexit.AppExitTracker
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.StandardIntegrityManager
import com.peldalia.peldalia_cinema.offlinedownload.OfflineDownloadService
import crash.CrashRecordingHandler
import downloads.OfflineDownloadManager
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import java.io.File
import kotlin.jvm.internal.Ref
import nativeplayer.MainThreadEventSink
import nativeplayer.MemoryTrimCallbacks
import nativeplayer.NativePlayerViewFactory
import playback.NativePlaybackChannel
import playback.UrlTokenStore
import plugin.AudioPlayerPlugin
import app.checkout.BrowserDataPlugin
import app.checkout.CheckoutChannelState
import app.dispatch.CallbackAdapter
import records.RecordStore

class MainActivity : FlutterActivity() {
    /**
     * Set near the end of configureFlutterEngine; until then every picture-in-picture hook does
     * nothing.
     */
    private var pipController: AudioPlayerPlugin? = null

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        val integrityManager = IntegrityManagerFactory.createStandard(applicationContext)
        // These refs are captured by the handler and passed to every call, so anything
        // handleDeviceTrust stores in them persists between calls.
        val cachedIntegrityProvider = Ref.ObjectRef<StandardIntegrityManager.StandardIntegrityTokenProvider>()
        val integrityProviderUnavailable = Ref.BooleanRef()
        MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "peldalia/device_trust",
        ).setMethodCallHandler { call, result ->
            handleDeviceTrust(integrityManager, cachedIntegrityProvider, integrityProviderUnavailable, call, result)
        }
        flutterEngine.plugins.add(BrowserDataPlugin())
        flutterEngine.plugins.add(CheckoutChannelState())

        MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "peldalia/payment_apps",
        ).setMethodCallHandler { call, result ->
            if (call.method != "launch") {
                result.notImplemented()
                return@setMethodCallHandler
            }
            // Same launch logic as the isolated checkout screen; a successful package launch
            // finishes this activity.
            if ((call.arguments as? Map<*, *>)?.containsKey("url") == true) return@setMethodCallHandler CallbackAdapter(this, 28).onMethodCall(call, result)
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
            flutterEngine.dartExecutor.binaryMessenger,
            "peldalia/self_update",
        ).setMethodCallHandler { call, result ->
            handleSelfUpdate(this, call, result)
        }

        val nativePlaybackMessenger = flutterEngine.dartExecutor.binaryMessenger
        val mainThreadEventSink = MainThreadEventSink(0)
        val methodChannel = MethodChannel(
            nativePlaybackMessenger,
            "com.peldalia.cinema/native_playback",
        )
        val playbackChannel = NativePlaybackChannel(methodChannel)
        // The token store is linked to the playback channel before the controller receives it.
        val tokenStore = UrlTokenStore().apply { nativePlaybackChannel = playbackChannel }
        val appContext = applicationContext
        val controller = AudioPlayerPlugin(
            appContext,
            this,
            mainThreadEventSink,
            tokenStore,
        )
        val memoryTrimCallbacks = MemoryTrimCallbacks()
        // A failed registration is ignored so the rest of the setup still runs.
        runCatching { appContext.registerComponentCallbacks(memoryTrimCallbacks) }
        methodChannel.setMethodCallHandler { call, result ->
            handleNativePlaybackCall(controller, call.method, call.arguments, result)
        }
        EventChannel(nativePlaybackMessenger, "com.peldalia.cinema/native_playback/events")
            .setStreamHandler(mainThreadEventSink)
        val viewFactory = NativePlayerViewFactory(controller)
        flutterEngine.platformViewsController.registry.registerViewFactory(
            "com.peldalia.cinema/native_player_view",
            viewFactory,
        )
        pipController = controller

        // Offline download setup
        val dlBinaryMessenger = flutterEngine.dartExecutor.binaryMessenger
        val dlMainThreadSink = MainThreadEventSink(1)
        // Created at most once per process. A reused instance keeps the application context it was
        // first built with and sends its events to this engine's sink.
        val dlManager = OfflineDownloadManager.instance ?: synchronized(OfflineDownloadManager) {
            // Re-checked under the lock so two concurrent callers cannot both create an instance.
            OfflineDownloadManager.instance
                ?: OfflineDownloadManager(this, dlMainThreadSink).also { OfflineDownloadManager.instance = it }
        }
        dlManager.eventSender = dlMainThreadSink
        OfflineDownloadService.ensureNotificationChannel(this)
        MethodChannel(dlBinaryMessenger, "com.peldalia.cinema/offline_download")
            .setMethodCallHandler { call, result -> handleOfflineDownloadCall(dlManager, call, result) }
        EventChannel(dlBinaryMessenger, "com.peldalia.cinema/offline_download/events")
            .setStreamHandler(dlMainThreadSink)

        val exitContext = applicationContext
        val tracker = AppExitTracker(exitContext)
        val crashLog = RecordStore(File(exitContext.filesDir, "app_exit_crashes"), 18)
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        // Skipped if a recording handler is already installed, so configuring the engine again
        // does not wrap it twice; otherwise the previous handler is kept as its delegate.
        if (defaultHandler !is CrashRecordingHandler) {
            Thread.setDefaultUncaughtExceptionHandler(CrashRecordingHandler(crashLog, defaultHandler))
        }
        MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "com.peldalia.cinema/app_exit",
        ).setMethodCallHandler { call, result ->
            if (call.method == "getInitialCheckoutExit") {
                // Only this method goes to the tracker; every other method is passed to a
                // CheckoutMethodHandler created for that call.
                tracker.consumeInitialCheckoutExit().let(result::success)
            } else {
                app.checkout.CheckoutMethodHandler(2, diagnostics.ExitReporter(exitContext), crashLog).onMethodCall(call, result)
            }
        }
    }

    override fun onUserLeaveHint() {
        val pictureInPicture = pipController?.pictureInPicture
        if (pictureInPicture != null) {
            val playerViews = pictureInPicture.playerViews
            val activity = pictureInPicture.activityRef.get()
            // Requires Android O or later, no picture-in-picture view already attached, an
            // activity that is not finishing or destroyed, no FLAG_SECURE on the window, and
            // device support for the feature.
            if (activity != null &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                pictureInPicture.pipView == null &&
                !activity.isFinishing &&
                !activity.isDestroyed &&
                (activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE) == 0 &&
                activity.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
            ) {
                if ((activity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    Log.d(
                        "PlaybackPip",
                        "enter views=${playerViews.size} flags=${activity.window.attributes.flags}",
                    )
                }
                // Only a visible, playing, unprotected player that allows it may go to picture-in-picture.
                val candidates = playerViews.values.mapNotNull { target ->
                    val view = target.view
                    val session = target.session
                    val eligibleView = if (session != null) {
                        val player = session.player
                        if ((view.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                            Log.d(
                                "PlaybackPip",
                                "target allowed=${target.pipAllowed} shown=${view.isShown} " +
                                    "focus=${view.hasWindowFocus()} playing=${player.isPlaying} " +
                                    "frame=${session.firstFrameRendered} " +
                                    "protected=${session.playbackSource?.isProtected}",
                            )
                        }
                        if (target.pipAllowed) {
                            // getGlobalVisibleRect returns false when the view is entirely clipped
                            // off screen.
                            val visible = view.isShown && view.getGlobalVisibleRect(Rect())
                            val rendering = player.isPlaying && session.firstFrameRendered
                            // A null playback source fails the isProtected == false test, so that
                            // player is not eligible either.
                            if (visible && rendering && session.playbackSource?.isProtected == false) view else null
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                    eligibleView?.let { Pair(target.viewId, it) }
                }
                // Picture-in-picture starts only when exactly one player qualifies; with none or
                // with two or more, nothing happens.
                val candidate = candidates.singleOrNull()
                if (candidate != null) {
                    val sourceView = candidate.second as PlayerView
                    val player = sourceView.player
                    if (player != null) {
                        val videoSize = player.videoSize
                        // For example, 1920x1080 with square pixels gives 1.7778, and 100x400
                        // gives 0.25, which is raised to 0.42; a zero height falls back to 16:9.
                        val aspectRatio = if (videoSize.height > 0) {
                            (videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height)
                                .coerceIn(0.42f, 2.39f)
                        } else {
                            1.7777778f
                        }
                        val pipView = activity.layoutInflater
                            .inflate(R.layout.native_player_texture_view, null, false) as PlayerView
                        pipView.useController = false
                        pipView.setBackgroundColor(Color.BLACK)
                        val label = TextView(activity)
                        label.setTextColor(Color.WHITE)
                        label.setShadowLayer(3.0f, 0.0f, 0.0f, Color.BLACK)
                        label.gravity = Gravity.CENTER
                        label.textSize = 16.0f
                        val mediaId = player.currentMediaItem?.mediaId
                        // The title is looked up by the current media id; a missing id or entry
                        // leaves the label empty.
                        val title = (pictureInPicture.subtitleLabels.entries as LinkedHashMap<*, *>)[mediaId] as String?
                        label.text = title ?: ""
                        pictureInPicture.overlayLabel = label
                        val overlayFrameLayout = pipView.overlayFrameLayout
                        // Without an overlay frame the label is still stored on pictureInPicture
                        // but is never shown.
                        if (overlayFrameLayout != null) {
                            val params = FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                            )
                            // 24 dp in pixels; at density 2.0 the margin is 48 px.
                            params.bottomMargin = (24 * activity.resources.displayMetrics.density).toInt()
                            overlayFrameLayout.addView(label, params)
                        }
                        pictureInPicture.sourceView = sourceView
                        pictureInPicture.sourceViewId = candidate.first
                        pictureInPicture.pipView = pipView
                        (activity.window.decorView as ViewGroup).addView(
                            pipView,
                            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
                        )
                        // Moves the player into the overlay and unbinds it from the source so only
                        // one view renders it.
                        if (sourceView != pipView) {
                            pipView.player = player
                            sourceView.player = null
                        }
                        // A thrown exception counts as not entered; the ratio goes to the platform
                        // as thousandths, for example 1.7778 becomes 1777/1000.
                        val entered = runCatching {
                            activity.enterPictureInPictureMode(
                                PictureInPictureParams.Builder()
                                    .setAspectRatio(Rational((aspectRatio * 1000).toInt(), 1000))
                                    .build(),
                            )
                        }.getOrDefault(false)
                        if ((activity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                            Log.d("PlaybackPip", "entered=$entered")
                        }
                        // Undoes the view swap when the platform refuses picture-in-picture.
                        if (!entered) {
                            pictureInPicture.detachPlayerView()
                        }
                    }
                }
            }
        }
        // The superclass hook runs whether or not picture-in-picture was attempted.
        super.onUserLeaveHint()
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration,
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Leaving picture-in-picture detaches the overlay view; entering it changes nothing here.
        if (!isInPictureInPictureMode) {
            pipController?.pictureInPicture?.detachPlayerView()
        }
    }

    override fun onStop() {
        // Pauses and detaches on stop, so playback does not continue once the activity is no
        // longer visible.
        pipController?.pictureInPicture?.pauseAndDetach()
        super.onStop()
    }

    override fun onDestroy() {
        // Repeated on destroy, in case no stop preceded it.
        pipController?.pictureInPicture?.pauseAndDetach()
        super.onDestroy()
    }
}
