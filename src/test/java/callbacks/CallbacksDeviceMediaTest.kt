/*
 * Robolectric tests, one behaviour each: barcode frame throttling, inversion and failures,
 * still-image callbacks, zoom, preview surfaces, view matching, an alternative-billing message,
 * zero-shutter-lag buffering, future adapters, camera shutdown, counters, download progress,
 * caption samples, FLAC timestamp clamping and player listener dispatch.
 */
package callbacks

import android.graphics.SurfaceTexture
import android.media.Image
import android.os.Looper.getMainLooper
import android.util.Size
import android.view.*
import android.widget.TextView
import androidx.concurrent.futures.CallbackToFutureAdapter.getFuture
import androidx.media3.common.MediaMetadata
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.extractor.TrackOutput
import app.dispatch.CallbackAdapter as A
import app.dispatch.ScannerController
import billing.*
import camera.*
import cameracore.*
import com.google.android.gms.tasks.*
import com.google.common.util.concurrent.*
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.common.InputImage
import interop.CaptureResultInfo
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.view.TextureRegistry
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import player.PlayerEvent
import scanmode.DetectionSpeed
import scanner.BarcodeAnalyzer
import vision.*
import vision.CallbackAdapter as V
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class CallbacksDeviceMediaTest {
    /**
     * A 2×1 frame with a single plane whose two luminance bytes both equal y.
     */
    private class Luma(private val y: Int) : Image() {
        override fun getFormat() = 35
        override fun getWidth() = 2
        override fun getHeight() = 1
        override fun getTimestamp() = 0L
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun close() {}
        override fun getPlanes(): Array<Plane> = arrayOf(object : Plane() {
            override fun getRowStride() = 2
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(byteArrayOf(y.toByte(), y.toByte()))
        })
    }

    private val inputs = ArrayList<InputImage>()
    private val got = ArrayList<Any?>()
    /**
     * Each process call returns this task; tests swap it to make scanning fail.
     */
    private var reply: Task<List<Any>> = Tasks.forResult(listOf("QR-1"))
    private val mlkit = object : BarcodeScanner {
        var closed = false
        // Records each image before returning the reply, so inputs counts the frames that reached
        // the scanner.
        override fun process(image: InputImage) = reply.also { inputs.add(image) }
        override fun close() { closed = true }
    }

    /**
     * The 500 ms argument matches the gap the throttling test waits before a third frame is
     * scanned.
     */
    private fun analyzer(speed: DetectionSpeed, invert: Boolean = false, scanner: BarcodeScanner? = mlkit) =
        BarcodeAnalyzer(scanner, speed, 500L, invert, { got.add(it) }, { got.add("error $it") })

    @Test fun normalSpeedThrottlesFrames() {
        val adapter = V(V(analyzer(DetectionSpeed.NORMAL), 0), 23)
        val frames = List(3) { ImageFrame(Luma(0x10), 90) }
        // Two back-to-back frames reach the scanner once; both are closed, and the result arrives
        // only when the main looper runs.
        adapter.analyzeImage(frames[0])
        adapter.analyzeImage(frames[1])
        shadowOf(getMainLooper()).idle()
        assertEquals(1, inputs.size)
        assertTrue(frames[0].isClosed && frames[1].isClosed)
        assertEquals(listOf<Any?>(listOf("QR-1")), got)
        // After 500 ms of looper time, a new frame is scanned again.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        adapter.analyzeImage(frames[2])
        assertEquals(2, inputs.size)
    }

    @Test fun invertedFrameIsScannedAsNegativeBitmap() {
        V(analyzer(DetectionSpeed.UNRESTRICTED, invert = true), 0).analyzeImage(ImageFrame(Luma(0x10), 90))
        // Inverting luma 0x10 gives 0xEF, so the pixel reads opaque 0xFFEFEFEF; rotation 90 passes
        // through unchanged.
        assertEquals(90 to 0xFFEFEFEF.toInt(), inputs.single().let { it.rotationDegrees to it.bitmapInternal!!.getPixel(0, 0) })
    }

    @Test fun failuresCloseTheFrame() {
        reply = Tasks.forException(IllegalStateException("model missing"))
        val frames = listOf(ImageFrame(Luma(0), 0), ImageFrame(Luma(0), 0), ImageFrame(null, 0))
        // Frames go to a failing scanner, to no scanner and, with no image, to the failing
        // scanner. Only the first reports an error, yet all three are closed.
        for ((i, scanner) in listOf(mlkit, null, mlkit).withIndex()) V(analyzer(DetectionSpeed.UNRESTRICTED, scanner = scanner), 0).analyzeImage(frames[i])
        shadowOf(getMainLooper()).idle()
        assertEquals(listOf<Any?>("error model missing"), got)
        assertTrue(frames.all { it.isClosed })
    }

    @Test fun stillImageCallbacksAndClose() {
        V(scanner.ResultHandler { got.add(it) }, 0).onSuccess("codes")
        V(messages.MessageCallback { got.add(it) }, 0).onFailure(RuntimeException("bad image"))
        assertEquals(listOf<Any?>("codes", "bad image"), got)
        // Completing a task with this listener must close the scanner.
        Tasks.forResult<Any?>(null).addOnCompleteListener(MoreExecutors.directExecutor(), A(mlkit, 0))
        assertTrue(mlkit.closed)
    }

    @Test fun autoZoomSetsRatioOnlyWithACamera() {
        val control = BasicCameraControl()
        // Zoom succeeds and sets the ratio only when the session has a camera; without one it
        // returns false.
        assertTrue(A(ScannerController(ScannerController.Session(ScannerController.Camera(control))), 0).setZoom(2.5f))
        assertEquals(2.5f, control.zoomRatio)
        assertFalse(A(ScannerController(ScannerController.Session(null)), 0).setZoom(3f))
    }

    @Test fun previewSurfaceIsSizedAndProvided() {
        val surface = Surface(SurfaceTexture(0))
        val calls = ArrayList<Any>()
        val request = SurfaceOrder(Size(640, 480))
        V(object : TextureRegistry.SurfaceProducer {
            override fun setCallback(callback: TextureRegistry.SurfaceProducer.Callback) { calls.add(callback) }
            override fun setSize(width: Int, height: Int) { calls.add(width to height) }
            override fun getSurface() = surface
        }, 0).setupSurface(request)
        // The callback is registered first, so the size call is the second recorded, and the
        // request ends up with the producer's surface.
        assertEquals(640 to 480, calls[1])
        assertSame(surface, request.surface)
    }

    @Test fun viewVisitorMatchesListedClasses() {
        val text = TextView(RuntimeEnvironment.getApplication())
        // Matching follows instanceof: a TextView matches View, a plain View doesn't match
        // TextView, and an empty list matches nothing.
        assertTrue(A(arrayOf<Class<*>>(View::class.java), 0).run(text))
        assertFalse(A(arrayOf<Class<*>>(TextView::class.java), 0).run(View(text.context)))
        assertFalse(A(arrayOf<Class<*>>(), 0).run(text))
    }

    @Test fun userChoiceBillingIsSentOnItsPigeonChannel() {
        val codec = PurchaseChannel.codec.value
        val messenger = object : BinaryMessenger {
            override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
                // rewind resets the buffer position before decoding; the empty-list reply
                // completes the call.
                got.add(channel to codec.decodeMessage(message!!.rewind() as ByteBuffer))
                callback!!.reply(codec.encodeMessage(listOf<Any?>()))
            }
            override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {}
        }
        A(PurchaseChannel(messenger), 0).sendAlternativeBillingChoice(choice.ChoiceDetails("""{"externalTransactionToken":"tok",
            "products":[{"id":"b","type":"subs","offerToken":"o"},{"id":"c","type":"other"}]}"""))
        // A subs product keeps its offer token, while the unknown type "other" becomes INAPP with
        // no offer token.
        val products = listOf(PurchaseProduct("b", "o", ProductType.SUBS), PurchaseProduct("c", null, ProductType.INAPP))
        val name = "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.userSelectedalternativeBilling"
        assertEquals(listOf<Any?>(name to listOf(PurchaseRequest(null, "tok", products))), got)
    }

    /**
     * The defaults describe a settled frame: focus locked, exposure and white balance converged.
     */
    private fun info(af: AfState = AfState.LOCKED_FOCUSED, ae: AeState = AeState.CONVERGED) =
        CaptureResultInfo(CaptureResultInfo.CaptureResult(af, ae, AwbState.CONVERGED))

    @Test fun strayImageClosedAndZslKeepsThree() {
        val reader = ImageReader(4)
        // Five frames without capture info must be released, since the reader holds only four
        // images.
        repeat(5) { reader.onFrame(null); A(Any(), 8).onImageAvailable(reader) }
        val holder = capture.CaptureHolder(onEvict = Any())
        val frames = listOf(info(), info(AfState.PASSIVE_FOCUSED), info(AfState.SCANNING), info(), info(ae = AeState.SEARCHING), info())
        for (f in frames) { reader.onFrame(f); A(holder, 0).onImageAvailable(reader) }
        // Frames 2 (scanning) and 4 (exposure searching) are skipped. Of frames 0, 1, 3 and 5, the
        // three newest stay, newest first, so frame 0 is evicted.
        assertEquals(listOf(frames[5], frames[3], frames[1]), holder.imageQueue.queue.map { (it as imaging.ImageProxy).imageInfo() })
        reader.onFrame(null)
        // With three images queued, a fourth can still be acquired, which holds only if the stray
        // and evicted frames were closed.
        assertNotNull(reader.acquireLatestImage())
        A(holder, 0).onImageAvailable(reader.apply { onFrame(info()) })
    }

    @Test fun futureResolversCompleteFromTheirSources() {
        val repository = CameraRepository()
        // Each future completes from its source: the deinit completer, a deferred's value, a
        // cancelled job, and the camera list.
        val deinit = getFuture(A(repository, 15))
        repository.deinitCompleter!!.set(null)
        val deferred = CompletableDeferred<Int>()
        val fromDeferred = getFuture(A(deferred, 16))
        deferred.complete(5)
        val job = Job()
        val fromJob = getFuture(A(job, 19))
        job.cancel()
        val presence = capture.CameraPresence(CoroutineScope(Dispatchers.Unconfined)) { listOf("0") }
        assertTrue(deinit.isDone && fromJob.isCancelled)
        assertEquals(listOf(5, listOf("0")), listOf(fromDeferred.get(), getFuture(A(presence, 20)).get()))
        val source = SettableFuture.create<String>()
        getFuture(A(source, 0)).cancel(true)
        // Cancelling the derived future leaves the source untouched, so a later future still
        // receives its value.
        assertFalse(source.isCancelled)
        val chained = getFuture(A(source, 0))
        source.set("s")
        assertEquals("s", chained.get())
    }

    @Test fun shutdownReleasesCamerasThenCompletes() {
        val release = SettableFuture.create<Void?>()
        val monitor = RotationMonitor(object : OrientationEventListener(RuntimeEnvironment.getApplication()) {
            override fun onOrientationChanged(o: Int) {}
        }).apply { rotation = 90 }
        // getValue forces the rotation monitor into existence before shutdown.
        val host = CameraHost(createRotationMonitor = { monitor }).apply { rotationMonitor.getValue() }
        host.cameraRegistry.cameras["0"] = object : CameraRepository.Camera { override fun release() = release }
        val done = getFuture(V(host, 0))
        // Shutdown cancels pending work, empties the registry at once and resets rotation to -1,
        // but stays pending until the camera's release future completes.
        assertTrue(host.pendingWork.isCancelled && host.cameraRegistry.cameras.isEmpty())
        assertEquals(-1 to false, monitor.rotation to done.isDone)
        release.set(null)
        // A host with no cameras completes immediately.
        assertTrue(done.isDone && getFuture(V(CameraHost(), 0)).isDone)
    }

    @Test fun counterAndTransformAdapters() {
        val got = ArrayList<Any?>()
        val counter = ImageCounter { got.add(it) }
        val source = object : cameraimpl.ImageSource {}
        V(counter, 0).onCounterUpdate(source)
        assertNull(V(callbacks.VoidCallback { got.add(it); null }, 0).apply("in"))
        // The counter reached 1 and reported its source; the void callback got "in" and returned
        // null.
        assertEquals(listOf(1, source, "in"), listOf(counter.count) + got)
        assertEquals("x!", V(deferred.CompletionHandler { Futures.immediateFuture("$it!") }, 0).apply("x")!!.get())
    }

    @Test fun downloadProgressReportsPercentOrUnknown() {
        val reports = ArrayList<Float>()
        val downloader = offline.Downloader { _, _, pct -> reports.add(pct) }
        for (length in listOf(200L, -1L, 0L)) A(downloader, 0).reportProgress(length, 50, 10)
        A(offline.Downloader(null), 0).reportProgress(200, 50, 10)
        // 50 of 200 bytes gives 25%; a length of -1 or 0 reports -1, and a null listener reports
        // nothing.
        assertEquals(listOf(25f, -1f, -1f), reports)
    }

    private fun bytes(vararg b: Int) = ParsableByteArray(ByteArray(b.size) { b[it].toByte() })

    @Test fun seiAndTimedCaptionDataReachTheOutputs() {
        val samples = ArrayList<Long>()
        val out = arrayOf<TrackOutput>(object : TrackOutput {
            override fun format(format: androidx.media3.common.Format) {}
            override fun sampleData(input: androidx.media3.common.DataReader, length: Int, allowEnd: Boolean, part: Int) = 0
            override fun sampleData(data: ParsableByteArray, length: Int, part: Int) = data.skipBytes(length)
            // Adding time and size folds both into one number, so 1003 means time 1000 with size
            // 3.
            override fun sampleMetadata(timeUs: Long, flags: Int, size: Int, offset: Int, crypto: TrackOutput.CryptoData?) { samples.add(timeUs + size) }
        })
        val sei = { bytes(4, 13, 0xB5, 0, 0x31, 0x47, 0x41, 0x39, 0x34, 3, 0x41, 0xFF, 0xFC, 0x94, 0x20) }
        A(streams.SeiReader(out), 0).forwardEvent(1000L, sei())
        V(output.OutputHolder(out), 20).forwardEvent(2000L, sei())
        V(output.OutputHolder(out), 0).forwardEvent(3000L, bytes(0x41, 0xFF, 0xFC, 0x94, 0x20))
        // Each of the three paths emits one 3-byte sample at its own timestamp.
        assertEquals(listOf(1003L, 2003L, 3003L), samples)
    }

    @Test fun flacTimestampIsClampedToSamples() {
        // With sample rate 44100 and 100000 total samples, 0.5 s gives 22050, 10 s (441000) clamps
        // to the last sample 99999, and a negative time clamps to 0.
        val mapper = V(androidx.media3.extractor.FlacStreamMetadata(4096, 4096, 0, 0, 44100, 2, 16, 100_000L, ArrayList(), ArrayList()), 0)
        assertEquals(listOf(22050L, 99_999L, 0L), listOf(500_000L, 10_000_000L, -5L).map { mapper.clampTimestamp(it) })
    }

    @Test fun listenerEventsGoToTheirMethods() {
        val got = ArrayList<Any?>()
        val listener = object : player.PlayerListener, listeners.PlaybackListener {
            override fun onMediaInfo(mediaInfo: MediaMetadata) { got.add(mediaInfo) }
            override fun onEvent(event: PlayerEvent) { got.add(event) }
            override fun onSession(state: PlaybackState) { got.add(state) }
        }
        val meta = MediaMetadata.Builder().setTitle("t").build()
        val values = listOf(meta, PlayerEvent("seek", 10), PlaybackState("s", 3))
        // Type 0 delivers metadata, 4 a holder's player metadata, 7 an event and 9 a session
        // state, so the metadata appears twice.
        listOf(meta to 0, PlayerHolder(PlayerHolder.Player(meta)) to 4, values[1] to 7, values[2] to 9).forEach { (v, type) -> V(v, type).invoke(listener) }
        assertEquals(listOf(values[0]) + values, got)
    }
}
