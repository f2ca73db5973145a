/*
 * Routes many unrelated callback interfaces through one class: each instance pairs a target object
 * with an integer kind, and every override casts target to the type that interface call expects.
 * Methods that serve several behaviours (image frames, future binding, task completion, method
 * channels, continuations) branch on kind, so an instance is only usable for the interface and
 * kind it was built for; a mismatched target fails with a ClassCastException at the cast. The
 * adapter holds no state of its own beyond target and kind. Locks, queues, pending maps and
 * schedulers all live on the target objects, and the methods read and update them there.
 */
package app.dispatch

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.extractor.CeaUtil
import app.media.PlayIntegrityClient
import appcheck.AppCheckManager
import appcheck.AppCheckToken
import appcheck.TokenRefresher

import billing.ProductType
import billing.PurchaseChannel
import billing.PurchaseProduct
import billing.PurchaseRequest
import billing.ReplyForwarder

import bridge.CompletionRelay
import bridge.SuspendTask

import app.checkout.BrowserDataPlugin
import app.checkout.BrowsingDataQueue
import app.checkout.PendingRequest
import app.checkout.TaskState

import camera.AeState
import camera.AfState
import camera.AwbState
import camera.BasicCameraControl
import camera.CameraCallback
import camera.CameraRepository
import camera.ImageReader

import capture.CameraPresence
import capture.CaptureHolder


import cct.TransportBackend

import chains.FutureChains

import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import checks.Checks

import choice.ChoiceDetails

import collections.Lists
import collections.Sizes

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.google.android.recaptcha.RecaptchaTasksClient
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions
import com.peldalia.peldalia_cinema.IsolatedCheckoutActivity
import com.peldalia.peldalia_cinema.MainActivity

import common.CompletionHandler
import common.ListHolder

import components.ComponentSource

import components.InstanceFactory
import coroutines.CoroutineLauncher

import diagnostics.ExecutorProvider
import diagnostics.Logger
import diagnostics.ThreadChecks

import download.ProgressListener

import encoding.EncodingException

import events.TokenStreamHandler

import extractor.SeiConsumer

import futures.FutureResolver

import io.flutter.embedding.android.FlutterActivity

import imaging.ImageProxy
import imaging.RetryRunnable
import imaging.TaskRunnable

import integrity.IntegrityChallenge

import interop.CaptureResultInfo

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URISyntaxException
import java.net.URL
import java.net.UnknownHostException
import java.util.Objects
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import json.JsonEncoderConfig
import json.JsonValueWriter

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import logevents.LogBatch
import logevents.LogResponse

import media.MathUtils

import messaging.IntentCompleter
import io.flutter.plugin.common.BasicMessageChannel
import messaging.PendingResult

import offline.Downloader

import org.json.JSONObject

import nativeplayer.ChannelResultAdapter

import products.ChoiceProduct

import recaptcha.RecaptchaProvider

import streams.SeiReader

import app.codec.InstallerUtils
import support.Logging


import transport.HttpRequest

import io.flutter.util.ViewUtils

/**
 * Shared callback object; [kind] selects which behaviour applies to [target].
 */
class CallbackAdapter(@JvmField val target: Any, @JvmField val kind: Int) : OnCompleteListener<Any?>,
    ZoomSuggestionOptions.ZoomCallback, Continuation<Any?, Any?>, ViewUtils.ViewVisitor, CameraCallback, ProgressListener,
    SuccessContinuation<Any?, Any?>, OnFailureListener, FutureResolver, SeiConsumer, InstanceFactory, MethodChannel.MethodCallHandler {

    /**
     * Treats target as an array of classes and returns true when the view is an instance of at
     * least one of them; an empty array matches nothing and returns false.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run(view: View): Boolean = (target as Array<Class<*>>).any { it.isInstance(view) }

    /**
     * Converts a raw byte count into the three values the downloader's listener expects, doing
     * nothing when no listener is set.
     */
    override fun reportProgress(contentLength: Long, bytesDownloaded: Long, bytesSinceLastReport: Long) {
        val downloader = target as Downloader
        if (downloader.progressListener == null) return
        // A content length of -1 (unknown) or 0 yields -1.0 as the percent, which also keeps
        // MathUtils.percent from being asked to divide by zero.
        val percent = if (contentLength == -1L || contentLength == 0L) -1.0f else MathUtils.percent(bytesDownloaded, contentLength)
        downloader.progressListener!!.onProgress(contentLength, bytesDownloaded, percent)
    }

    /**
     * Kind 8 only drains the reader and discards what it gets. Every other kind keeps well-settled
     * frames in the holder's image queue.
     */
    override fun onImageAvailable(reader: ImageReader) {
        when (kind) {
            8 -> {
                try {
                    // acquireLatestImage can throw IllegalStateException; for kind 8 that is
                    // swallowed by the empty catch below, so the call simply returns.
                    val image = reader.acquireLatestImage()
                    Logger.debug("CaptureNode", "OnImageAvailableListener: mCurrentRequest ID = null, image.isNull = ${image == null}")
                    if (image != null) {
                        ThreadChecks.checkMainThread()
                        Logger.warn("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: $image")
                        // Closing the image releases its buffer back to the reader, so further
                        // frames can be acquired.
                        image.close()
                    }
                } catch (e: IllegalStateException) {
                }
            }
            else -> {
                val holder = target as CaptureHolder
                try {
                    val image = reader.acquireLatestImage()
                    if (image != null) {
                        val imageQueue = holder.imageQueue
                        val info = image.imageInfo()
                        var evicted: Any? = null
                        // Images whose info is not a CaptureResultInfo have no capture result, so
                        // state is null and the frame is always closed by the check below.
                        val state = if (info is CaptureResultInfo) info.captureResult else null
                        // Only frames with settled focus, exposure and white balance are kept
                        if (state == null ||
                            (state.afState() != AfState.LOCKED_FOCUSED && state.afState() != AfState.PASSIVE_FOCUSED) ||
                            (state.aeState() != AeState.CONVERGED || state.awbState() != AwbState.CONVERGED)
                        ) {
                            image.close()
                        } else {
                            // The size check, eviction and insertion happen together under the
                            // queue's lock. Example: with three images queued, one is dequeued and
                            // the new one added, leaving three; with two queued, nothing is
                            // evicted and the count rises to three.
                            synchronized(imageQueue.lock) {
                                if (imageQueue.queue.size >= 3) {
                                    evicted = imageQueue.dequeue()
                                }
                                imageQueue.queue.addFirst(image)
                            }
                            // An evicted image is closed after the lock is released, and only when
                            // the queue has an onEvict value set.
                            if (imageQueue.onEvict != null && evicted != null) {
                                (evicted as ImageProxy).close()
                            }
                        }
                    }
                } catch (e: IllegalStateException) {
                    // A failed acquire is logged only when error logging is enabled; the frame is
                    // skipped either way.
                    if (Logger.isErrorEnabled()) {
                        Log.e("CXCP", "Failed to acquire latest image")
                    }
                }
            }
        }
    }

    /**
     * Returns the same target instance for every request, whatever the source.
     */
    override fun create(source: ComponentSource): Any = target

    override fun forwardEvent(presentationTimeUs: Long, payload: ParsableByteArray) {
        // Hands the SEI payload and its timestamp to CeaUtil.consume, which writes into every
        // output the SeiReader holds.
        CeaUtil.consume(presentationTimeUs, payload, (target as SeiReader).outputs)
    }

    @Throws(IOException::class)
    fun sendRequest(request: HttpRequest): com.google.android.datatransport.cct.HttpResponse {
        val backend = target as TransportBackend
        val url = request.url as URL
        val requestTag = Logging.tag("CctTransportBackend")
        if (Log.isLoggable(requestTag, Log.INFO)) {
            Log.i(requestTag, String.format("Making request to: %s", url))
        }
        val connection = url.openConnection() as HttpURLConnection
        // Connecting may take at most 30 seconds; the read timeout comes from the backend, so
        // callers can tune it there.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        // Redirects are not followed here; a 301, 302 or 307 is returned with its Location URL so
        // the caller decides whether to retry there.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/")
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = request.apiKey
        // The API key header is sent only when the request carries a key.
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // The nested use blocks close the gzip stream before the connection stream, so the
            // gzip trailer is written before the body ends.
            connection.outputStream.use { output ->
                GZIPOutputStream(output).use { gzip ->
                    val encoder = backend.dataEncoder
                    val batch = request.payload as LogBatch
                    val writer = BufferedWriter(OutputStreamWriter(gzip))
                    val config = encoder.config as JsonEncoderConfig
                    // The JSON writer is built from the encoder's config parts; finish and then
                    // flush must both run before the streams close, or buffered JSON would be
                    // lost.
                    val valueWriter = JsonValueWriter(writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues)
                    valueWriter.add(batch)
                    valueWriter.finish()
                    valueWriter.jsonWriter.flush()
                }
            }
        } catch (e: ConnectException) {
            // Network failures map to 500 and encoding or other I/O failures map to 400, each with
            // no redirect and a zero wait.
            Logging.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return com.google.android.datatransport.cct.HttpResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            Logging.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return com.google.android.datatransport.cct.HttpResponse(500, null, 0L)
        } catch (e: EncodingException) {
            Logging.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return com.google.android.datatransport.cct.HttpResponse(400, null, 0L)
        } catch (e: IOException) {
            Logging.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return com.google.android.datatransport.cct.HttpResponse(400, null, 0L)
        }
        // Reading the status code performs the exchange and can throw IOException, which is not
        // caught here.
        val responseCode = connection.responseCode
        val statusTag = Logging.tag("CctTransportBackend")
        if (Log.isLoggable(statusTag, Log.INFO)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }
        Logging.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        Logging.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
        // Only these three redirect codes carry a URL; every other non-200 code is returned bare
        // with zero wait.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            val location = connection.getHeaderField("Location")
            return com.google.android.datatransport.cct.HttpResponse(responseCode, URL(location), 0L)
        }
        if (responseCode != 200) {
            return com.google.android.datatransport.cct.HttpResponse(responseCode, null, 0L)
        }
        return connection.inputStream.use { input ->
            val body = if ("gzip" == connection.getHeaderField("Content-Encoding")) GZIPInputStream(input) else input
            body.use { stream ->
                val nextRequestMillis = LogResponse.fromJson(BufferedReader(InputStreamReader(stream))).nextRequestWaitMillis
                com.google.android.datatransport.cct.HttpResponse(responseCode, null, nextRequestMillis)
            }
        }
    }

    /**
     * Turns the user's alternative-billing choice into a PurchaseRequest and sends it to the
     * Flutter side over a BasicMessageChannel; no value is returned.
     */
    fun sendAlternativeBillingChoice(details: ChoiceDetails) {
        val channel = target as PurchaseChannel
        val json = details.json as JSONObject
        // optString yields an empty string for a missing key, which is turned into null here; the
        // transaction token below keeps the empty string instead.
        val originalTransactionId = json.optString("originalExternalTransactionId").ifEmpty { null }
        val transactionToken = json.optString("externalTransactionToken")
        val products = details.products as ArrayList<*>
        val choiceProducts = ArrayList<PurchaseProduct>(Sizes.sizeOrDefault(products))
        for (item in products) {
            val product = item as ChoiceProduct
            val type = product.type
            // Only "subs" maps to SUBS; "inapp" and any unrecognised type both map to INAPP.
            val productType = if (type == "inapp") ProductType.INAPP else if (type == "subs") ProductType.SUBS else ProductType.INAPP
            choiceProducts.add(PurchaseProduct(product.id, product.offerToken, productType))
        }
        val request = PurchaseRequest(originalTransactionId, transactionToken, choiceProducts)
        val holder = ListHolder(5)
        val reply = ReplyHandler(3, holder)
        // Concatenating an empty suffix leaves the base channel name unchanged.
        val channelName = strings.StringUtils.concat(
            "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.userSelectedalternativeBilling",
            ""
        )
        val messenger = channel.messenger
        val codec = PurchaseChannel.codec.value as MessageCodec<Any?>
        // The request is wrapped by Lists.wrap as the message; the reply goes to ReplyForwarder
        // along with the channel name.
        BasicMessageChannel(messenger, channelName, codec, null).send(Lists.wrap(request), ReplyForwarder(reply, channelName, 2))
    }

    /**
     * Attaches the completer to the source the kind selects and returns a tag string that only
     * labels the future. Kind 15 stores the completer; kinds 16 and 19 complete it when a
     * coroutine job finishes; kind 20 launches a coroutine; any other kind forwards a
     * ListenableFuture's outcome.
     */
    override fun bindFuture(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        when (kind) {
            15 -> {
                val repository = target as CameraRepository
                synchronized(repository.lock) {
                    // The completer is stored while repository.lock is held; returning from inside
                    // the synchronized block still releases the lock.
                    repository.deinitCompleter = completer
                    return "CameraRepository-deinit"
                }
            }
            16 -> {
                val deferred: Job = target as Deferred<*>
                // The relay gets both the completer and the Deferred, so it can read the
                // Deferred's result once the job completes.
                deferred.invokeOnCompletion(CompletionRelay(1, completer, deferred))
                return "Deferred.asListenableFuture"
            }
            19 -> {
                (target as Job).invokeOnCompletion(CompletionHandler(completer, 11))
                return "Job.asListenableFuture"
            }
            20 -> {
                val presence = target as CameraPresence
                CoroutineLauncher.launch(presence.scope, null, SuspendTask(presence, completer, null, 9), 3)
                return "FetchData for PipeCameraPresence0"
            }
            else -> {
                val future = target as ListenableFuture<*>
                // FutureChains.propagate is called with false as its flag; the returned tag
                // includes the wrapped future's string form.
                FutureChains.propagate(false, future, completer, ExecutorProvider.executor())
                return "nonCancellationPropagating[" + future + ']'
            }
        }
    }

    /**
     * The task's outcome is never read, so success, failure and cancellation all lead to the same
     * action for a given kind.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            0 -> {
                val scanner = target as BarcodeScanner
                scanner.close()
            }
            4 -> {
                IntentCompleter.complete(target as Intent)
            }
            5 -> {
                (target as PendingResult).completion.trySetResult(null)
            }
            else -> {
                val future = target as ScheduledFuture<*>
                // cancel(false) stops the scheduled work from starting but does not interrupt it
                // if it is already running.
                future.cancel(false)
            }
        }
    }

    /**
     * Runs when a token refresh fails: it drops the pending refresh and schedules a retry after a
     * longer delay.
     */
    override fun onFailure(e: Exception) {
        val refresher = target as TokenRefresher
        refresher.cancel()
        // Back off exponentially, capped at 960 seconds
        refresher.delaySeconds = if (refresher.delaySeconds == -1L) 30L else if (refresher.delaySeconds * 2 < 960L) (refresher.delaySeconds * 2) else 960L
        // The new future is stored so that the next cancel call can stop it.
        refresher.refreshTask = refresher.scheduler.schedule(RetryRunnable(refresher, 14), refresher.delaySeconds, TimeUnit.SECONDS)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Each kind serves a different channel: 26 handles browsing-data requests, 27 checkout
        // control, 28 URL launching, and any other kind serves self-update calls on MainActivity.
        when (kind) {
            26 -> {
                val owner = (target as BrowserDataPlugin).lock
                val queue = BrowserDataPlugin.queue
                val method = call.method
                if (method == "deleteBrowsingData" || method == "cancelQueuedDeletion") {
                    val arguments = call.arguments
                    // The request id may arrive as Int or Long; any other type is answered with an
                    // error and nothing is queued or cancelled.
                    val requestId: Long = if (arguments is Int) {
                        arguments.toLong()
                    } else if (arguments is Long) {
                        arguments
                    } else {
                        (result as ChannelResultAdapter).error("invalid_request", "Expected an integer request ID", null)
                        return
                    }
                    if (method == "cancelQueuedDeletion") {
                        val pending = queue.pending
                        var match: PendingRequest? = null
                        // The owner is compared by identity, so a request with the same id from
                        // another plugin instance is never cancelled.
                        for (candidate in pending) {
                            if (candidate.owner === owner && candidate.requestId == requestId) {
                                match = candidate
                                break
                            }
                        }
                        // When no entry in pending matches, running gets the same owner and id test. Success
                        // is reported whether or not anything was cancelled.
                        if (match != null) {
                            // A matched pending entry is removed from the queue before it is
                            // finished as cancelled, so it cannot be started afterwards.
                            pending.remove(match)
                            BrowsingDataQueue.finish(match, TaskState.CANCELLED)
                        } else {
                            // The running request is cancelled only when both its owner and its id
                            // match; otherwise nothing changes.
                            var current = queue.running as PendingRequest?
                            if (current != null) {
                                if (current.owner !== owner || current.requestId != requestId) {
                                    current = null
                                }
                                if (current != null) {
                                    BrowsingDataQueue.finish(current, TaskState.CANCELLED)
                                }
                            }
                        }
                        (result as ChannelResultAdapter).success(null)
                    } else {
                        // The result is not answered here; the callback wrapping it answers once
                        // the queued deletion completes. startNext runs right after enqueueing.
                        val callback = ResultCallback(result as ChannelResultAdapter, 2)
                        queue.pending.addLast(PendingRequest(owner, requestId, callback))
                        queue.startNext()
                    }
                } else {
                    (result as ChannelResultAdapter).notImplemented()
                }
            }
            27 -> {
                val activity = target as IsolatedCheckoutActivity
                // Once the checkout activity is inactive, every call gets a "cancelled" error,
                // whatever the method.
                if (!activity.active) {
                    (result as ChannelResultAdapter).error("cancelled", "Checkout closed", null)
                    return
                }
                // A method name not handled below falls through to notImplemented.
                when (call.method) {
                    "arguments" -> {
                        // When a receiver is attached, it first gets code 1 with the reply
                        // messenger; the arguments are returned either way.
                        val receiver = activity.receiver
                        if (receiver != null) {
                            val bundle = Bundle()
                            bundle.putParcelable("control", activity.replyMessenger)
                            receiver.send(1, bundle)
                        }
                        (result as ChannelResultAdapter).success(activity.args)
                        return
                    }
                    "cancelOrder" -> {
                        // Cancelling is allowed only when canCancel is exactly true; a missing or
                        // non-boolean value returns false at once.
                        if (activity.args["canCancel"] != true) {
                            (result as ChannelResultAdapter).success(false)
                            return
                        }
                        // Each cancel gets the next rpc id (mode 4 gives id 5), and the result is
                        // parked under that id, so it is answered only when that id's reply
                        // arrives. With no receiver attached, the result stays parked.
                        val rpcId = activity.mode + 1
                        activity.mode = rpcId
                        activity.pending.put(rpcId, result)
                        val receiver = activity.receiver
                        if (receiver != null) {
                            val bundle = Bundle()
                            bundle.putInt("rpc", rpcId)
                            receiver.send(2, bundle)
                        }
                        return
                    }
                    "finish" -> {
                        (result as ChannelResultAdapter).success(null)
                        // The reply is sent before the activity finishes, so the caller is not
                        // left waiting.
                        activity.finish()
                        return
                    }
                    "verifyProfile" -> {
                        val lock = activity.profileLock
                        // A missing profile lock counts as invalid.
                        val valid = lock != null && lock.isValid
                        (result as ChannelResultAdapter).success(valid)
                        return
                    }
                    "qaReport" -> {
                        val packageName = activity.packageName
                        // Reports are forwarded only when the package name has this suffix and the
                        // app is debuggable; otherwise the call is not implemented. A non-string
                        // report is sent as null.
                        if (packageName.endsWith(".legacycheckoutqa") &&
                            (activity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                            val receiver = activity.receiver
                            if (receiver != null) {
                                val bundle = Bundle()
                                val report = call.arguments
                                bundle.putString("report", report as? String)
                                receiver.send(3, bundle)
                            }
                            (result as ChannelResultAdapter).success(null)
                            return
                        }
                        (result as ChannelResultAdapter).notImplemented()
                        return
                    }
                }
                (result as ChannelResultAdapter).notImplemented()
            }
            28 -> {
                val activity: Activity = target as FlutterActivity
                // Only "launch" is handled; an inactive checkout activity answers false without
                // parsing the URL.
                if (call.method != "launch") {
                    (result as ChannelResultAdapter).notImplemented()
                } else if (activity is IsolatedCheckoutActivity && !activity.active) {
                    (result as ChannelResultAdapter).success(false)
                } else {
                    // A missing url argument answers false.
                    val url = call.argument("url") as String?
                    if (url == null) {
                        (result as ChannelResultAdapter).success(false)
                        return
                    }
                    try {
                        // Flag 1 is Intent.URI_INTENT_SCHEME, so "intent:" URIs are parsed into
                        // full intents; any other URL becomes a plain VIEW intent.
                        val intent = if (url.startsWith("intent:", false)) {
                            Intent.parseUri(url, 1)
                        } else {
                            Intent("android.intent.action.VIEW", Uri.parse(url))
                        }
                        val data = intent.data
                        val scheme = data?.scheme
                        // Payment schemes are only opened in their own apps
                        val appPackage = when (scheme) {
                            "alipay", "alipays" -> "com.eg.android.AlipayGphone"
                            "weixin" -> "com.tencent.mm"
                            else -> null
                        }
                        // The launch goes ahead only when the scheme is one of the mapped payment
                        // schemes and the parsed intent names either no package or that same
                        // package. The new intent keeps only the data URI, adds BROWSABLE and
                        // fixes the package, so extras or components from the parsed intent are
                        // dropped. Every other case answers false.
                        if (appPackage != null && (intent.getPackage() == null || intent.getPackage() == appPackage)) {
                            val launchIntent = Intent("android.intent.action.VIEW", data)
                                .addCategory("android.intent.category.BROWSABLE").setPackage(appPackage)
                            activity.startActivity(launchIntent)
                            (result as ChannelResultAdapter).success(true)
                        } else {
                            (result as ChannelResultAdapter).success(false)
                        }
                    } catch (e: ActivityNotFoundException) {
                        (result as ChannelResultAdapter).success(false)
                    } catch (e: SecurityException) {
                        (result as ChannelResultAdapter).success(false)
                    } catch (e: URISyntaxException) {
                        (result as ChannelResultAdapter).success(false)
                    }
                }
            }
            else -> {
                // Any exception from the self-update calls, such as a failed package lookup, is
                // answered with a "self_update_failed" error carrying its message.
                val activity = target as MainActivity
                try {
                    when (call.method) {
                        "installedVersionCode" -> {
                            val packageInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
                            // longVersionCode is read from API 28 on; older releases widen the int
                            // versionCode to a Long.
                            val versionCode = if (Build.VERSION.SDK_INT >= 28) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
                            (result as ChannelResultAdapter).success(versionCode)
                            return
                        }
                        "installSource" -> {
                            (result as ChannelResultAdapter).success(InstallerUtils.installSource(activity))
                            return
                        }
                        "canInstall" -> {
                            // Below API 26, canInstall is always true without asking the package
                            // manager.
                            val canInstall = Build.VERSION.SDK_INT < 26 || activity.packageManager.canRequestPackageInstalls()
                            (result as ChannelResultAdapter).success(canInstall)
                            return
                        }
                        "openInstallPermissionSettings" -> {
                            InstallerUtils.openInstallPermissionSettings(activity)
                            (result as ChannelResultAdapter).success(null)
                            return
                        }
                        "install" -> {
                            // A missing path argument is passed on as null.
                            InstallerUtils.install(activity, call.argument("path") as String?)
                            (result as ChannelResultAdapter).success(null)
                            return
                        }
                    }
                    (result as ChannelResultAdapter).notImplemented()
                } catch (e: Exception) {
                    (result as ChannelResultAdapter).error("self_update_failed", e.message, null)
                }
            }
        }
    }

    /**
     * Returns false only when the session has no camera; when the camera has no control, no zoom
     * is applied but true is still returned.
     */
    override fun setZoom(zoomRatio: Float): Boolean {
        val controller = target as ScannerController
        return try {
            val session = controller.cameraSession!!
            val ratio = zoomRatio.toDouble()
            val camera = session.camera ?: throw NoCameraException()
            val control = camera.cameraControl()
            if (control != null) {
                (control as BasicCameraControl).setZoomRatio(ratio.toFloat())
            }
            true
        } catch (e: NoCameraException) {
            false
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun then(value: Any?): Task<Any?> {
        // Kind 12 stores and broadcasts a newly received App Check token; any other kind turns an
        // integrity challenge into a Play Integrity token request.
        return when (kind) {
            12 -> {
                val manager = target as AppCheckManager
                val token = value as AppCheckToken
                // The token is handed to background work and cached before refresh timing is
                // computed from it.
                manager.backgroundExecutor.execute(TaskRunnable(19, manager, token))
                manager.cachedToken = token
                val scheduler = manager.refreshScheduler
                val parsed = if (token is AppCheckToken) token else AppCheckToken.parse(token.token)
                // Refresh halfway through the token's lifetime plus five minutes, but at least a minute before expiry
                scheduler.nextRefreshAt = parsed.receivedAt + (parsed.expiresIn * 0.5).toLong() + 300000L
                // Example: expiresIn of 3,600,000 ms gives receivedAt plus 2,100,000, which is
                // kept; expiresIn of 400,000 ms gives 500,000, which passes expiry, so the refresh
                // moves to 340,000.
                if (scheduler.nextRefreshAt > parsed.receivedAt + parsed.expiresIn) {
                    scheduler.nextRefreshAt = parsed.receivedAt + parsed.expiresIn - 60000L
                }
                // The delay passed on is measured from the current time, not from when the token
                // was received.
                if (scheduler.shouldRefresh()) {
                    val refresher = scheduler.refresher
                    val refreshAt = scheduler.nextRefreshAt
                    refresher.scheduleIn(refreshAt - System.currentTimeMillis())
                }
                // Every registered stream sink gets a map whose "token" entry holds the token
                // string.
                for (listener in manager.tokenListeners) {
                    val sink = (listener as TokenStreamHandler).sink
                    val event = HashMap<String, Any?>()
                    event.put("token", token.token)
                    sink.success(event)
                }
                Checks.checkNotNull(token)
                Checks.checkNotEmpty(token.token)
                // Any element in appCheckListeners throws IllegalStateException, which fails the
                // continuation after the cache and streams have already been updated.
                val listeners = manager.appCheckListeners.iterator()
                if (listeners.hasNext()) {
                    throw IllegalStateException("Unexpected element: " + listeners.next())
                }
                // On success, the continuation resolves to an already-completed task holding the
                // token.
                Tasks.forResult(token) as Task<Any?>
            }
            else -> {
                val provider = target as PlayIntegrityClient
                val challenge = value as IntegrityChallenge
                // The nonce comes from the challenge, and the cloud project number is widened to
                // Long for the builder.
                val request = IntegrityTokenRequest.builder().setCloudProjectNumber(provider.cloudProjectNumber.toLong()).setNonce(challenge.nonce).build()
                provider.integrityManager.requestIntegrityToken(request) as Task<Any?>
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        // Kind 3 reads a Bundle reply; any other kind chains a reCAPTCHA task.
        if (kind == 3) {
            // getResult rethrows an IOException failure directly and wraps other failures in a
            // runtime exception.
            val bundle = task.getResult(IOException::class.java) as Bundle?
            if (bundle == null) {
                throw IOException("SERVICE_NOT_AVAILABLE")
            }
            // Keys are checked in order: registration_id wins, then unregistered, then error;
            // "RST" becomes INSTANCE_ID_RESET and any other error text becomes the exception
            // message.
            val registrationId = bundle.getString("registration_id")
            if (registrationId != null) return registrationId
            val unregistered = bundle.getString("unregistered")
            if (unregistered != null) return unregistered
            val error = bundle.getString("error")
            if ("RST" == error) {
                throw IOException("INSTANCE_ID_RESET")
            }
            if (error != null) {
                throw IOException(error)
            }
            // A Bundle with none of the expected keys is logged with a stack trace and reported as
            // SERVICE_NOT_AVAILABLE.
            Log.w("FirebaseMessaging", "Unexpected response: $bundle", Throwable())
            throw IOException("SERVICE_NOT_AVAILABLE")
        }
        val provider = target as RecaptchaProvider
        // On success, the result is the Task returned by executeTask for the provider's action; on
        // failure, a failed Task carries the same exception, which a failed task always holds.
        return if (task.isSuccessful) {
            val recaptchaTasksClient = task.result as RecaptchaTasksClient
            recaptchaTasksClient.executeTask(provider.action)
        } else {
            Log.w("rCEAppCheckProvider", "Recaptcha task failed", task.exception)
            Tasks.forException<String>(Objects.requireNonNull<Exception>(task.exception))
        }
    }
}
