/*
 * Routes many small library callbacks through one class. Each instance holds one captured object
 * and a type number; each interface method casts that object to what it needs, and methods shared
 * by several uses branch on type. The jobs cover mapping a FLAC timestamp to a sample index,
 * adapting futures, counting camera images, forwarding extractor events, feeding camera frames to
 * a barcode scanner, building an app component, supplying a texture surface, shutting down the
 * camera host, notifying player listeners, and turning task outcomes into replies. A wrong pairing
 * of type and object shows up only as a ClassCastException when the callback fires.
 */
package vision

import android.graphics.Bitmap
import android.media.Image
import android.os.Handler
import android.os.Looper
import android.view.Surface

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.common.AudioAttributes
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Tracks
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.extractor.FlacStreamMetadata
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.common.InputImage

import actions.HostAction

import appcheck.TokenResult

import callbacks.VoidCallback

import cameracore.CameraHost
import cameracore.CameraTask
import cameracore.ImageCounter
import cameracore.ImageFrame
import cameracore.RetryRunnable
import cameracore.RotationMonitor
import cameracore.SurfaceOrder
import cameracore.SurfaceSupplier

import cameraimpl.CameraCallback
import cameraimpl.ImageSource

import codec.FrameConverter

import common.Outcome

import completer.CompleterResolver

import components.ComponentSource
import components.InstanceFactory

import deferred.CompletionHandler

import errors.PluginError

import extractor.EventDispatch
import extractor.EventForwarder

import firebasecore.ValueReply
import firebasecore.VoidReply

import functions.Transform

import futures.AsyncTransform
import futures.ImmediateFuture

import io.flutter.plugins.firebase.appcheck.FlutterFirebaseAppRegistrar
import io.flutter.view.TextureRegistry

import java.util.concurrent.atomic.AtomicBoolean

import listeners.CancelHandler
import listeners.PlaybackListener

import media.MathUtils
import media.TimestampMapper

import messages.MessageCallback

import output.OutputHolder

import playback.FrameCallback

import player.PlayerEvent
import player.PlayerListener

import plugins.ResultCallback


import registry.ComponentRegistry
import scanmode.DetectionSpeed

import scanner.BarcodeAnalyzer
import scanner.ResultHandler
import scanner.ScanFailureHandler
import scanner.ScanSuccessHandler
import scanner.SurfaceReleaser

import support.BitmapFilter
import support.ExceptionWrapper
import support.ExecutorProvider
import support.ListenableFutures

import surface.SurfaceCallback


class CallbackAdapter : TimestampMapper, AsyncTransform, Transform, OnCompleteListener<Any?>, InstanceFactory, EventForwarder, FrameCallback, CompleterResolver, CameraCallback, SurfaceSupplier,
    OnSuccessListener<Any?>, OnFailureListener {

    /**
     * Read only by methods that serve several uses; methods with a single use ignore it.
     */
    val type: Int
    val instance: Any?

    constructor(instance: Any?, type: Int) {
        this.type = type
        this.instance = instance
    }

    /**
     * Same as the other constructor apart from argument order; the middle argument is discarded.
     */
    constructor(type: Int, ignored: Any?, instance: Any?) {
        this.type = type
        this.instance = instance
    }

    /**
     * Multiplies before dividing so that sub-second precision survives. For example, 2,000,000 µs
     * at 44,100 Hz gives 88,200, which is then bounded to the range 0 through totalSamples - 1.
     */
    override fun clampTimestamp(timeUs: Long): Long {
        val streamInfo = this.instance as FlacStreamMetadata
        return MathUtils.clamp(
            timeUs * streamInfo.sampleRate / 1000000L,
            0L,
            streamInfo.totalSamples - 1L
        )
    }

    override fun apply(input: Any?): ListenableFuture<*>? {
        val target = instance
        if (target is VoidCallback) {
            // Transform path: the callback yields no value
            target.invoke(input) as Void?
            return null
        }
        // Any instance that is not a VoidCallback must be a CompletionHandler, and the future it
        // returns is passed back unchanged.
        val completionHandler = target as CompletionHandler
        return completionHandler.invoke(input) as ListenableFuture<*>
    }



    override fun onCounterUpdate(source: ImageSource) {
        val counter = instance as ImageCounter
        // The increment happens under the counter's lock and is finished before onImage is called.
        synchronized(counter.lock as Any) { counter.count++ }
        counter.onImage(source)
    }

    override fun forwardEvent(timeUs: Long, event: ParsableByteArray) {
        // Type 20 uses the primary dispatch; every other type uses the secondary dispatch with the
        // same output.
        if (type == 20) {
            val holder = instance as OutputHolder
            EventDispatch.dispatchPrimary(timeUs, event, holder.output)
        } else {
            val holder: OutputHolder = instance as OutputHolder
            EventDispatch.dispatchSecondary(timeUs, event, holder.output)
        }
    }

    fun analyzeImage(frame: ImageFrame) {
        // Type 23 only delegates to the wrapped adapter, which runs the steps below with its own
        // analyzer.
        if (type == 23) {
            (instance as CallbackAdapter).analyzeImage(frame)
            return
        }

        val imageInfo = frame.info
        val analyzer = instance as BarcodeAnalyzer
        val image: Image? = frame.source.image()
        if (image == null) {
            frame.close()
            return
        }
        val speed = analyzer.detectionSpeed
        val onError = analyzer.onError
        // In NORMAL speed, frames arriving while waiting is true are closed without analysis.
        // Otherwise waiting is set and a RetryRunnable is posted to the main looper, delayed by
        // analyzer.timeout milliseconds.
        if (speed == DetectionSpeed.NORMAL && analyzer.waiting) {
            frame.close()
            return
        } else if (speed == DetectionSpeed.NORMAL) {
            analyzer.waiting = true
            Handler(Looper.getMainLooper()).postDelayed(RetryRunnable(analyzer, 3), analyzer.timeout)
        }

        // Shared by every cleanup path and by the scan handlers, so all of them see the same
        // filtered bitmap and the same closed flag.
        val bitmapRef = kotlin.jvm.internal.Ref.ObjectRef<Bitmap?>()
        val closed = AtomicBoolean(false)

        val inputImage: InputImage = try {
            if (analyzer.invertImage) {
                val cacheBitmap = FrameConverter.toBitmap(frame)
                // The intermediate bitmap is recycled even when the filter throws; only the
                // filter's result is used for the InputImage.
                try {
                    bitmapRef.element = BitmapFilter.transform(cacheBitmap)
                } finally {
                    cacheBitmap.recycle()
                }
                InputImage.fromBitmap(bitmapRef.element as Bitmap, imageInfo.rotationDegrees())
            } else {
                analyzer.inputImageFactory.invoke(image, imageInfo.rotationDegrees()) as InputImage
            }
        } catch (e: Exception) {
            // A conversion failure closes the frame and reports the localized message, falling
            // back to toString when that is null.
            BarcodeAnalyzer.closeFrame(closed, bitmapRef, frame)
            onError.invoke(e.localizedMessage ?: e.toString())
            return
        }

        val scanner = analyzer.scanner
        // Without a scanner the frame is closed and no error is reported.
        if (scanner == null) {
            BarcodeAnalyzer.closeFrame(closed, bitmapRef, frame)
            return
        }

        try {
            val successHandler = ScanSuccessHandler(analyzer, frame, inputImage, closed, bitmapRef)
            // Success goes through a new adapter of type 26, whose onSuccess hands the result to
            // ScanSuccessHandler. The failure and cancel handlers receive the same frame, bitmap
            // reference and closed flag.
            scanner.process(inputImage).addOnSuccessListener(
                CallbackAdapter(successHandler, 26)
            ).addOnFailureListener(
                ScanFailureHandler(analyzer, closed, bitmapRef, frame)
            ).addOnCanceledListener(
                CancelHandler(closed, bitmapRef, frame, 1)
            )
        } catch (e: Exception) {
            BarcodeAnalyzer.closeFrame(closed, bitmapRef, frame)
            onError.invoke(e.localizedMessage ?: e.toString())
        }
    }

    override fun create(container: ComponentSource): Any? {
        val registrar = this@CallbackAdapter.instance as FlutterFirebaseAppRegistrar
        return FlutterFirebaseAppRegistrar.a(registrar, container as ComponentRegistry)
    }

    /**
     * The size is applied before the surface is fetched. The release callback runs on the thread
     * that releases the request.
     */
    override fun setupSurface(request: SurfaceOrder) {
        val producer = this.instance as TextureRegistry.SurfaceProducer
        producer.setCallback(SurfaceCallback(request, 12))
        val size = request.resolution
        producer.setSize(size.width, size.height)
        val surface: Surface = producer.getSurface()
        request.provide(surface, { it.run() }, SurfaceReleaser(surface, 0))
    }

    override fun shutdownInternal(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        val host = this.instance as CameraHost
        // Pending work is cancelled first. The rotation monitor is touched only if its lazy value
        // already exists, so shutdown never creates it.
        host.pendingWork.cancel()
        if (host.rotationMonitor.isInitialized()) {
            val value = host.rotationMonitor.getValue() as RotationMonitor
            synchronized(value.lock) {
                value.orientationListener.disable()
                value.listeners.clear()
                // Disabling the listener, clearing the listeners and resetting rotation to -1 all
                // happen together under the monitor's lock.
                value.rotation = -1
            }
        }
        val registry = host.cameraRegistry
        var future: ListenableFuture<Void>? = null
        synchronized(registry.lock) {
            // With no cameras, a stored deinit future is reused, or an already completed future is
            // used instead. Otherwise a deinit future is created only once and stored, so repeated
            // shutdowns share it.
            if (registry.cameras.isEmpty()) {
                future = registry.deinitFuture
                if (future == null) {
                    future = ImmediateFuture.nullFuture
                }
            } else {
                future = registry.deinitFuture
                if (future == null) {
                    future = ListenableFutures.fromResolver(app.dispatch.CallbackAdapter(registry, 15))
                    registry.deinitFuture = future
                }
                // Cameras are recorded as releasing before any release starts. Each release runs a
                // CameraTask for its camera on a direct executor, and the live map is cleared
                // while the registry lock is still held.
                registry.releasingCameras.addAll(registry.cameras.values)
                for (camera in registry.cameras.values) {
                    camera.release().addListener(CameraTask(24, registry, camera), ExecutorProvider.direct())
                }
                registry.cameras.clear()
            }
        }

        // When deinitialization completes, HostAction receives the completer on the host's
        // executor.
        future!!.addListener(HostAction(28, host, completer), host.executor)
        return "CameraX shutdownInternal"
    }

    /**
     * Type selects both the cast of the captured value and the listener method. Types 0 to 5
     * expect a PlayerListener; type 7 and any unlisted type expect a PlaybackListener. Types 4 and
     * 0 both end in onMediaInfo: 4 reads the player's current info, and 0 passes the captured
     * metadata.
     */
    override fun invoke(o: Any?) {
        if (7 == type) {
            val value = instance as PlayerEvent
            (o as PlaybackListener).onEvent(value)
        } else if (5 == type) {
            val value = instance as PlaybackParameters
            (o as PlayerListener).onPlaybackSettings(value)
        } else if (4 == type) {
            val holder = instance as PlayerHolder
            (o as PlayerListener).onMediaInfo(holder.player.mediaInfo)
        } else if (3 == type) {
            val value = instance as CueGroup
            (o as PlayerListener).onCues(value)
        } else if (2 == type) {
            val value = instance as Tracks
            (o as PlayerListener).onTracks(value)
        } else if (1 == type) {
            val value = instance as AudioAttributes
            (o as PlayerListener).onAudioSettings(value)
        } else if (0 == type) {
            val value = instance as MediaMetadata
            (o as PlayerListener).onMediaInfo(value)
        } else {
            val value = instance as PlaybackState
            (o as PlaybackListener).onSession(value)
        }
    }

    override fun onComplete(task: Task<Any?>) {
        // Types 13 and 14 both report an app check token. 13 substitutes an empty string for a
        // missing token, while 14 passes null on. On failure both wrap the exception's message, or
        // null when there is no exception, in a PluginError with the same code.
        if (13 == type) {
            val callback = this.instance as ResultCallback
            var message: String? = null
            if (task.isSuccessful) {
                val result = task.result as TokenResult?
                var token = result?.token
                if (token == null) {
                    token = ""
                }
                callback.invoke(Outcome(token))
            } else {
              val  exception = task.exception

                callback.invoke(Outcome(
                    ExceptionWrapper.failure(
                        PluginError(
                            "firebase_app_check",
                            if (exception != null) exception.message else message
                        )
                    )
                ))
            }
        } else if (14 == type) {
            val callback = instance as ResultCallback
            var token: String? = null
            if (task.isSuccessful) {
                val result = task.result as TokenResult?
                token = result?.token

                callback.invoke(Outcome(
                    token
                ))
            } else {
                val exception = task.exception
                callback.invoke(Outcome(
                    ExceptionWrapper.failure(
                        PluginError(
                            "firebase_app_check",
                            if (exception != null) exception.message else token
                        )
                    )
                ))
            }
        } else if (17 == type) {
            // Type 17 ignores the result and only signals success; any other type passes
            // task.result to a ValueReply.
            val reply = instance as VoidReply
            if (task.isSuccessful) {
                reply.success()
            } else {
                reply.error(task.exception)
            }
        } else {
            val reply = instance as ValueReply
            if (task.isSuccessful) {
                reply.success(task.result)
            } else {
                reply.error(task.exception)
            }
        }
    }

    override fun onSuccess(obj: Any?) {
        // Type 26 is the barcode success path set up in analyzeImage; every other type hands the
        // result to a ResultHandler.
        if (26 == type) {
            val successHandler = instance as ScanSuccessHandler
            successHandler.invoke(obj)
        } else {
            val resultHandler = this.instance as ResultHandler
            resultHandler.invoke(obj)
        }
    }

    override fun onFailure(e: Exception) {
        val callback = instance as MessageCallback
        // Uses the localized message, or the exception's toString when that message is null.
        callback.invoke(e.localizedMessage ?: e.toString())
    }
}
