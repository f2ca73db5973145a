package callbacks

import android.os.Looper.getMainLooper
import android.view.OrientationEventListener
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.common.DataReader
import androidx.media3.common.Format
import androidx.media3.common.MediaMetadata
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.exoplayer.offline.Downloader as Media3Downloader
import androidx.media3.extractor.FlacStreamMetadata
import androidx.media3.extractor.TrackOutput
import app.dispatch.CallbackAdapter
import camera.AeState
import camera.AfState
import camera.AwbState
import camera.CameraRepository
import camera.ImageReader
import cameracore.CameraHost
import cameracore.ImageCounter
import cameracore.RotationMonitor
import capture.CameraPresence
import capture.CaptureHolder
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.SettableFuture
import interop.CaptureResultInfo
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import player.PlayerEvent
import player.PlayerListener
import vision.PlaybackState
import vision.PlayerHolder

@RunWith(RobolectricTestRunner::class)
class CallbacksCameraMediaTest {
    private fun settled(af: AfState = AfState.LOCKED_FOCUSED, ae: AeState = AeState.CONVERGED) =
        CaptureResultInfo(CaptureResultInfo.CaptureResult(af, ae, AwbState.CONVERGED))

    @Test fun unexpectedImageIsClosedOnTheMainThread() {
        val reader = ImageReader(1)
        reader.onFrame(null)
        CallbackAdapter(Any(), 8).onImageAvailable(reader)
        reader.onFrame(null)
        assertNotNull(reader.acquireLatestImage())
        CallbackAdapter(Any(), 8).onImageAvailable(reader.apply { onFrame(null) })
    }

    @Test fun zslBufferKeepsThreeSettledFramesNewestFirst() {
        val reader = ImageReader(4)
        val holder = CaptureHolder(onEvict = Any())
        val frames = listOf(settled(), settled(AfState.PASSIVE_FOCUSED), settled(AfState.SCANNING), settled(), settled(ae = AeState.SEARCHING), settled())
        for (info in frames) {
            reader.onFrame(info)
            CallbackAdapter(holder, 0).onImageAvailable(reader)
        }
        val kept = holder.imageQueue.queue.map { (it as imaging.ImageProxy).imageInfo() }
        assertEquals(listOf(frames[5], frames[3], frames[1]), kept)
        reader.onFrame(settled())
        assertNotNull(reader.acquireLatestImage())
        CallbackAdapter(holder, 0).onImageAvailable(reader.apply { onFrame(settled()) })
    }

    @Test fun futureResolversCompleteFromTheirSources() {
        val repository = CameraRepository()
        val deinit = CallbackToFutureAdapter.getFuture(CallbackAdapter(repository, 15))
        repository.deinitCompleter!!.set(null)
        assertTrue(deinit.isDone)
        val deferred = CompletableDeferred<Int>()
        val fromDeferred = CallbackToFutureAdapter.getFuture(CallbackAdapter(deferred, 16))
        deferred.complete(5)
        assertEquals(5, fromDeferred.get())
        val job = Job()
        val fromJob = CallbackToFutureAdapter.getFuture(CallbackAdapter(job, 19))
        job.cancel()
        assertTrue(fromJob.isCancelled)
        val presence = CameraPresence(CoroutineScope(Dispatchers.Unconfined)) { listOf("0", "1") }
        assertEquals(listOf("0", "1"), CallbackToFutureAdapter.getFuture(CallbackAdapter(presence, 20)).get())
        val source = SettableFuture.create<String>()
        val chained = CallbackToFutureAdapter.getFuture(CallbackAdapter(source, 0))
        chained.cancel(true)
        assertFalse(source.isCancelled)
        val failing = SettableFuture.create<String>()
        val failed = CallbackToFutureAdapter.getFuture(CallbackAdapter(failing, 0))
        failing.setException(IllegalStateException("x"))
        assertTrue(runCatching { failed.get() }.exceptionOrNull()!!.cause is IllegalStateException)
    }

    @Test fun shutdownReleasesCamerasThenCompletes() {
        val release = SettableFuture.create<Void>()
        val listener = object : OrientationEventListener(RuntimeEnvironment.getApplication()) { override fun onOrientationChanged(o: Int) {} }
        val monitor = RotationMonitor(listener).apply { rotation = 90; listeners.add(Any()) }
        val host = CameraHost(createRotationMonitor = { monitor })
        host.rotationMonitor.getValue()
        val camera = object : CameraRepository.Camera { override fun release() = release }
        host.cameraRegistry.cameras["0"] = camera
        val done = CallbackToFutureAdapter.getFuture(vision.CallbackAdapter(host, 0))
        assertTrue(host.pendingWork.isCancelled)
        assertEquals(-1 to 0, monitor.rotation to monitor.listeners.size)
        assertTrue(host.cameraRegistry.cameras.isEmpty())
        assertFalse(done.isDone)
        release.set(null)
        assertTrue(done.isDone && host.cameraRegistry.releasingCameras.isEmpty())
        assertTrue(CallbackToFutureAdapter.getFuture(vision.CallbackAdapter(CameraHost(), 0)).isDone)
    }

    @Test fun counterCountsThenHandsTheImageOn() {
        val seen = ArrayList<Any>()
        val counter = ImageCounter { seen.add(it) }
        val source = object : cameraimpl.ImageSource {}
        vision.CallbackAdapter(counter, 0).onCounterUpdate(source)
        assertEquals(1 to listOf<Any>(source), counter.count to seen)
    }

    @Test fun transformAdaptersRunCallbackOrReturnFuture() {
        val got = ArrayList<Any?>()
        assertNull(vision.CallbackAdapter(callbacks.VoidCallback { got.add(it); null }, 0).apply("in"))
        assertEquals(listOf<Any?>("in"), got)
        val async = vision.CallbackAdapter(deferred.CompletionHandler { Futures.immediateFuture("$it!") }, 0)
        assertEquals("x!", async.apply("x")!!.get())
    }

    @Test fun downloadProgressReportsPercentOrUnknown() {
        val reports = ArrayList<Triple<Long, Long, Float>>()
        val downloader = offline.Downloader(Media3Downloader.ProgressListener { len, done, pct -> reports.add(Triple(len, done, pct)) })
        CallbackAdapter(downloader, 0).reportProgress(200, 50, 10)
        CallbackAdapter(downloader, 0).reportProgress(-1, 50, 10)
        CallbackAdapter(downloader, 0).reportProgress(0, 50, 10)
        assertEquals(listOf(Triple(200L, 50L, 25f), Triple(-1L, 50L, -1f), Triple(0L, 50L, -1f)), reports)
        CallbackAdapter(offline.Downloader(null), 0).reportProgress(200, 50, 10)
    }

    private class Output : TrackOutput {
        val samples = ArrayList<Pair<Long, Int>>()
        override fun format(format: Format) {}
        override fun sampleData(input: DataReader, length: Int, allowEndOfInput: Boolean, sampleDataPart: Int) = 0
        override fun sampleData(data: ParsableByteArray, length: Int, sampleDataPart: Int) = data.skipBytes(length)
        override fun sampleMetadata(timeUs: Long, flags: Int, size: Int, offset: Int, cryptoData: TrackOutput.CryptoData?) {
            samples.add(timeUs to size)
        }
    }

    private fun bytes(vararg b: Int) = ParsableByteArray(ByteArray(b.size) { b[it].toByte() })
    private fun sei() = bytes(4, 13, 0xB5, 0, 0x31, 'G'.code, 'A'.code, '9'.code, '4'.code, 3, 0x41, 0xFF, 0xFC, 0x94, 0x20)

    @Test fun seiAndTimedCaptionDataReachTheOutputs() {
        val out = Output()
        CallbackAdapter(streams.SeiReader(arrayOf(out)), 0).forwardEvent(1000L, sei())
        vision.CallbackAdapter(output.OutputHolder(arrayOf(out)), 20).forwardEvent(2000L, sei())
        vision.CallbackAdapter(output.OutputHolder(arrayOf(out)), 0).forwardEvent(3000L, bytes(0x41, 0xFF, 0xFC, 0x94, 0x20))
        assertEquals(listOf(1000L to 3, 2000L to 3, 3000L to 3), out.samples)
    }

    @Test fun flacTimestampIsClampedToSamples() {
        val info = FlacStreamMetadata(4096, 4096, 0, 0, 44100, 2, 16, 100_000L, ArrayList(), ArrayList())
        val mapper = vision.CallbackAdapter(info, 0)
        assertEquals(listOf(22050L, 99_999L, 0L), listOf(500_000L, 10_000_000L, -5L).map { mapper.clampTimestamp(it) })
    }

    @Test fun listenerEventsGoToTheirMethods() {
        val got = ArrayList<Any?>()
        val listener = object : PlayerListener, listeners.PlaybackListener {
            override fun onMediaInfo(mediaInfo: MediaMetadata) { got.add(mediaInfo) }
            override fun onEvent(event: PlayerEvent) { got.add(event) }
            override fun onSession(state: PlaybackState) { got.add(state) }
        }
        val meta = MediaMetadata.Builder().setTitle("t").build()
        val event = PlayerEvent("seek", 10)
        val state = PlaybackState("s", 3)
        listOf<Pair<Any, Int>>(meta to 0, PlayerHolder(PlayerHolder.Player(meta)) to 4, event to 7, state to 9)
            .forEach { (value, type) -> vision.CallbackAdapter(value, type).invoke(listener) }
        assertEquals(listOf<Any?>(meta, meta, event, state), got)
        shadowOf(getMainLooper()).idle()
    }
}
