/*
 * Packs one of several deferred jobs into a single Runnable. A constructor stores a target object,
 * up to three arguments and a kind number, and run() switches on kind, casts the fields to the
 * types that job needs and performs it. The jobs are: setting an analytics user property,
 * initializing a named app from options, forwarding an error reply, cancelling and rescheduling
 * work, asking a method channel to refresh a playback source, and forwarding a camera capture
 * completion or failure. Jobs that carry a TaskCompletionSource report either a result or the
 * caught exception through it; in the other jobs any exception, including a failed cast,
 * propagates out of run().
 */
package tasks

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.os.Looper

import androidx.work.impl.WorkDatabase

import com.google.android.gms.internal.measurement.SetUserPropertyTask
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks

import io.flutter.plugin.common.MethodChannel

import capture.CaptureCallbackForwarder

import checks.Checks


import config.WorkSettings

import firebase.AppOptions
import firebase.CoreApp

import firebasecore.CorePlugin
import firebasecore.FirebaseOptionsMessage
import firebasecore.InitializeResponse
import firebasecore.InitializeTask

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin

import java.util.concurrent.CountDownLatch

import kotlin.jvm.internal.Ref


import messaging.ReplyForwarder

import model.ChannelHolder
import model.WorkKey

import nativeplayer.ChannelResultAdapter
import nativeplayer.NativeTokenRefreshRequest

import plugins.AnalyticsHandler

import work.SchedulerRunner
import work.WorkScheduler

/**
 * A runnable that captures a target and up to three values and runs the task selected by [kind].
 */
class TaskRunnable : Runnable {

    /**
     * Selects the branch in run(): kinds 0 to 7 are matched explicitly, and every other value
     * falls through to the capture-failure branch.
     */
    val kind: Int

    /**
     * The object the job acts on; its expected type depends on kind, and a mismatch only shows up
     * as a ClassCastException when run() executes.
     */
    val target: Any?

    val secondArg: Any?

    val firstArg: Any?

    val extra: Any?

    constructor(plugin: CorePlugin,
        options: FirebaseOptionsMessage,
        appName: String,
        completion: TaskCompletionSource<*>) {
        // This constructor always produces kind 2, app initialization; appName goes to firstArg
        // and options to secondArg, matching the casts in that branch.
        kind = 2
        target = plugin
        secondArg = options
        firstArg = appName
        extra = completion
    }

    override fun run() {
        when (kind) {
                1 -> {
                val handler = target as AnalyticsHandler
                val name = firstArg as String
                val value = secondArg as String
                val taskCompletionSource = extra as TaskCompletionSource<Any?>
                try {
                    // A missing analytics instance becomes an exception delivered to the
                    // completion source rather than thrown to the caller of run().
                    val analytics = handler.analytics ?: throw UninitializedPropertyAccessException("analytics")
                    val client = analytics.a
                    client.a(SetUserPropertyTask(client, null, name, value, false))
                    taskCompletionSource.setResult(null)
                } catch (e: Exception) {
                    taskCompletionSource.setException(e)
                }
            }
                2 -> {
                    val plugin = target as CorePlugin
                    val options = secondArg as FirebaseOptionsMessage
                    val appName = firstArg as String
                    val taskCompletionSource = extra as TaskCompletionSource<Any?>
                    try {
                        val appOptions: AppOptions
                        val apiKey = options.apiKey
                        // The API key and the application id are required. A failed check throws
                        // before anything is registered, and the exception ends up in
                        // taskCompletionSource.
                        Checks.requireNotEmpty(apiKey, "ApiKey must be set.")
                        val appId = options.appId
                        Checks.requireNotEmpty(appId, "ApplicationId must be set.")
                        val databaseUrl = options.databaseUrl
                        val messagingSenderId = options.messagingSenderId
                        val projectId = options.projectId
                        val storageBucket = options.storageBucket
                        val trackingId = options.trackingId
                        val clientId = options.clientId
                        appOptions = AppOptions(appId, apiKey, databaseUrl, trackingId, messagingSenderId, storageBucket, clientId, projectId)
                        try {
                            // Fails when this thread already has a Looper
                            Looper.prepare()
                        } catch (ignored: Exception) { }
                        val authDomain = options.authDomain
                        // Without an auth domain the map is left alone, so an entry stored earlier
                        // under the same app name stays in place.
                        if (authDomain != null) {
                            CorePlugin.customAuthDomains.put(appName, authDomain)
                        }
                        val app = CoreApp.initialize(plugin.context, appOptions, appName)
                        val appCompletionSource = TaskCompletionSource<Any?>()
                        // The second initialization phase runs on the shared cached pool while
                        // this thread blocks in Tasks.await. Tasks.await rejects being called on
                        // the main thread, so this runnable has to run elsewhere. The awaited
                        // value is cast to InitializeResponse and becomes this task's result; a
                        // failure of the awaited task lands in the catch below.
                        FlutterFirebasePlugin.cachedThreadPool.execute(InitializeTask(plugin, app, appCompletionSource))
                        taskCompletionSource.setResult(Tasks.await(appCompletionSource.task) as InitializeResponse)
                    } catch (e3: Exception) {
                        taskCompletionSource.setException(e3)
                    }
                }
                // Kinds 3 and 4 do the same thing: code and message from the argument fields, with
                // the raw extra value as error details.
                3 -> {
                    val forwarder = target as ReplyForwarder
                    val code = firstArg as String
                    val message = secondArg as String
                    forwarder.reply.error(code, message, extra)
                }
                4 -> {
                    val forwarder = target as ReplyForwarder
                    val code = firstArg as String
                    val message = secondArg as String
                    forwarder.reply.error(code, message, extra)
                }
                5 -> {
                    val list = target as List<WorkScheduler>
                    val workKey = firstArg as WorkKey
                    val settings = secondArg as WorkSettings
                    val workDatabase = extra as WorkDatabase
                    // Each scheduler cancels the work spec before scheduleAll runs over the same
                    // list with the given settings and database.
                    for (scheduler in list) {
                        scheduler.cancel(workKey.workSpecId)
                    }
                    SchedulerRunner.scheduleAll(settings, workDatabase, list)
                }
                    6 -> {
                        val holder = target as ChannelHolder
                        val request = firstArg as NativeTokenRefreshRequest
                        val resultRef = secondArg as Ref.ObjectRef<Any?>
                        val countDownLatch = extra as CountDownLatch
                        val channel = holder.channel as MethodChannel
                        val sessionId = request.sessionId
                        val cacheKey: String? = request.cacheKey
                        val reason: String = request.reason
                        // Only sends the request and returns at once. The reply is handled later
                        // by ChannelResultAdapter, which is given the same resultRef and latch.
                        // cacheKey may be null inside the argument map.
                        channel.invokeMethod("refreshPlaybackSource", mapOf(
                            Pair("sessionId", sessionId),
                            Pair("cacheKey", cacheKey),
                            Pair("reason", reason)
                        ), ChannelResultAdapter(resultRef, countDownLatch))
                    }
                7 -> {
                    val forwarder: CaptureCallbackForwarder = target as CaptureCallbackForwarder
                    val cameraCaptureSession: CameraCaptureSession = firstArg as CameraCaptureSession
                    val captureRequest: CaptureRequest = secondArg as CaptureRequest
                    val totalCaptureResult: TotalCaptureResult = extra as TotalCaptureResult
                    // Kind 7 forwards a completed capture. Any unmatched kind reaches the last
                    // branch and expects a CaptureFailure in extra.
                    forwarder.callback.onCaptureCompleted(cameraCaptureSession, captureRequest, totalCaptureResult)
                }
                    0 -> {
                        val adapter = target as ChannelResultAdapter
                    val code = firstArg as String
                    val message = secondArg as String
                    val builder: StringBuilder = extra as StringBuilder
                    // Kind 0 turns the accumulated StringBuilder into the details string of the
                    // error.
                    adapter.error(code, message, builder.toString())
                }
                else -> {
                    val forwarder: CaptureCallbackForwarder = target as CaptureCallbackForwarder
                    val cameraCaptureSession: CameraCaptureSession = firstArg as CameraCaptureSession
                    val captureRequest: CaptureRequest = secondArg as CaptureRequest
                    var captureFailure: CaptureFailure = extra as CaptureFailure
                    forwarder.callback.onCaptureFailed(cameraCaptureSession, captureRequest, captureFailure)
                }
            }
    }

    /**
     * General constructor for every job other than the fixed kind 2 above. The parameters are
     * ordered target, firstArg, secondArg, extra, kind, which differs from the order in which the
     * fields are declared.
     */
    constructor(target: Any?, firstArg: Any?, secondArg: Any?, extra: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.extra = extra
    }
}
