package mediatasks

import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.AudioTrack
import android.os.Handler
import android.os.Looper.getMainLooper
import android.view.Surface
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.impl.WorkDatabase
import app.audio.AudioOutput
import app.billing.ConsumerAdapter
import app.billing.GlSurfaceProcessor
import app.billing.TaskRunner
import app.camera.ColorRange
import app.gl.SurfaceOutputHandle
import app.support.LoaderCallback
import app.work.WorkProcessor
import app.work.WorkRunner
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.Futures
import com.google.firebase.analytics.FirebaseAnalytics
import firebasecore.CorePlugin
import firebasecore.FirebaseOptionsMessage
import firebasecore.InitializeResponse
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import model.WorkKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import plugins.AnalyticsHandler
import tasks.TaskRunnable

@RunWith(RobolectricTestRunner::class)
class MediaTasksRunnerTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun offMain(block: () -> Unit) {
        val t = Thread(block)
        t.start()
        t.join(10_000)
    }

    @Test
    fun firebaseCoreInitializeRecordsAuthDomainAndAnswersResponse() {
        val plugin = CorePlugin(context)
        val ok = TaskCompletionSource<Any?>()
        val bad = TaskCompletionSource<Any?>()
        offMain {
            TaskRunnable(plugin, FirebaseOptionsMessage(apiKey = "key", appId = "1:2:android:3", authDomain = "auth.example"), "app-one", ok).run()
            TaskRunnable(plugin, FirebaseOptionsMessage(apiKey = "", appId = "1:2:android:3"), "app-two", bad).run()
        }
        assertEquals("app-one", (ok.task.result as InitializeResponse).name)
        assertEquals("auth.example", CorePlugin.customAuthDomains["app-one"])
        assertEquals("ApiKey must be set.", bad.task.exception!!.message)
    }

    @Test
    fun analyticsCallsReachTheMeasurementClientOrFailTheTask() {
        val handler = AnalyticsHandler()
        val missing = TaskCompletionSource<Any?>()
        TaskRunnable(handler, "tier", "gold", missing, 1).run()
        assertTrue(missing.task.exception is UninitializedPropertyAccessException)
        handler.analytics = FirebaseAnalytics()
        val property = TaskCompletionSource<Any?>()
        TaskRunnable(handler, "tier", "gold", property, 1).run()
        TaskRunner(handler, "user-7", TaskCompletionSource<Any?>(), 4).run()
        assertTrue(property.task.isSuccessful)
        assertEquals("gold", handler.analytics.a.userProperties["tier"])
        assertEquals("user-7", handler.analytics.a.userId)
    }

    @Test
    fun workManagerStepsCancelRescheduleAndReportExecution() {
        val log = ArrayList<String>()
        val scheduler = object : work.WorkScheduler {
            override fun cancel(workSpecId: String) { log.add("cancel $workSpecId") }
            override fun schedule(settings: config.WorkSettings, database: WorkDatabase) { log.add("schedule") }
        }
        TaskRunnable(listOf(scheduler, scheduler), WorkKey("w1"), config.WorkSettings(), WorkDatabase(), 5).run()
        assertEquals(listOf("cancel w1", "cancel w1", "schedule", "schedule"), log)

        val processor = WorkProcessor()
        val runner = WorkRunner(d7.o_2("w2", Any::class.java))
        processor.workers["w2"] = runner
        val executed = ArrayList<Pair<WorkKey, Boolean>>()
        processor.outerListeners.add { id, reschedule -> executed.add(id to reschedule) }
        TaskRunner(processor, Futures.immediateFuture(false), runner, 10).run()
        TaskRunner(processor, Futures.immediateFailedFuture<Boolean>(IllegalStateException()), runner, 10).run()
        assertTrue(processor.workers.isEmpty())
        assertEquals(listOf(WorkKey("w2") to false, WorkKey("w2") to true), executed)
    }

    @Test
    fun queueUpdateTracksPlayingReadingAndCurrentPeriods() {
        val tracker = app.tracking.PeriodQueueTracker(app.media.TimelinePeriod())
        val current = Any()
        val player = object : app.playback.PlayerCore {
            override fun currentTimeline(): Any = current
        }
        val a = timeline.MediaPeriodKey("a")
        val b = timeline.MediaPeriodKey("b")
        val impl = app.playback.PlayerImpl(app.playback.PlayerImpl.EventCollector(player, tracker))
        TaskRunner(impl, collect.FixedList.builder().add(a).add(b), b, 2).run()
        assertEquals(listOf(a, b), tracker.queue)
        assertEquals(a, tracker.playingPeriodId)
        assertEquals(b, tracker.readingPeriodId)
        assertEquals(a, tracker.currentPeriodId)
        assertSame(current, tracker.timelines[b])
    }

    @Test
    fun audioTrackReleaseNotifiesListenerAndShutsTheLastExecutor() {
        val track = AudioTrack(3, 44100, 12, 2, 4096, 1)
        var released = 0
        val executor = Executors.newSingleThreadExecutor()
        AudioOutput.pendingReleaseCount = 1
        AudioOutput.releaseExecutor = executor
        TaskRunner(track, Handler(getMainLooper()), object : app.sink.SinkListener {
            override fun onAudioTrackReleased() { released++ }
        }, 3).run()
        shadowOf(getMainLooper()).idle()
        assertEquals(1, released)
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.state)
        assertTrue(executor.isShutdown)
        assertNull(AudioOutput.releaseExecutor)
    }

    @Test
    fun glProcessorInitializesOnceAndUnregistersOnlyOnItsThread() {
        val processor = GlSurfaceProcessor()
        val first = CallbackToFutureAdapter.getFuture<Any?> { TaskRunner(processor, ColorRange(1, 8), it).run() }
        val second = CallbackToFutureAdapter.getFuture<Any?> { TaskRunner(processor, ColorRange(1, 8), it).run() }
        assertNull(first.get())
        assertTrue(runCatching { second.get() }.exceptionOrNull() is ExecutionException)
        assertSame(Thread.currentThread(), processor.renderer.thread)

        val output = SurfaceOutputHandle()
        val surface = Surface(SurfaceTexture(0))
        processor.outputSurfaces[output] = surface
        var failure: Throwable? = null
        offMain { failure = runCatching { ConsumerAdapter(0, processor, output).accept(null) }.exceptionOrNull() }
        assertTrue(failure is IllegalStateException)
        processor.outputSurfaces[output] = surface
        ConsumerAdapter(0, processor, output).accept(null)
        assertTrue(output.closed)
        assertTrue(processor.outputSurfaces.isEmpty())
        assertFalse(surface.isValid)

        val order = ArrayList<String>()
        processor.released = true
        TaskRunner(processor, Runnable { order.add("released") }, Runnable { order.add("open") }, 1).run()
        assertEquals(listOf("released"), order)
    }

    @Test
    fun cameraCaptureResultsAndStateObservers() {
        val seen = ArrayList<Any?>()
        val delivery = app.capture.ResultDelivery(object : app.capture.ResultDelivery.Listener {
            override fun onError(error: Throwable) { seen.add(error.message) }
            override fun onResult(results: List<*>) { seen.add(results) }
        })
        TaskRunner(IllegalStateException("closed"), delivery, listOf(1), 8).run()
        TaskRunner(null, delivery, listOf(2), 8).run()
        val state = app.camera.StateData("OPEN")
        val cameras = arrayListOf(app.capture.CameraEntry("0", null), app.capture.CameraEntry("1", state))
        TaskRunner(cameras, androidx.lifecycle.e0_2 { seen.add(it) }, "1", 9).run()
        val coordinator = object : app.capture.CaptureCoordinator {
            override fun handleRequest(session: Any, request: app.request.CaptureRequestSpec) { seen.add((session as app.adapter.SpecConverter.Converted).spec.id) }
            override fun handleConfig(session: Any, config: app.output.OutputConfig) { seen.add("config") }
        }
        TaskRunner(coordinator, app.adapter.SpecConverter(), app.core.SessionSpec("s1"), app.request.CaptureRequestSpec(), 14).run()
        TaskRunner(coordinator, app.adapter.SpecConverter(), app.core.SessionSpec("s1"), app.output.OutputConfig(), 15).run()
        assertEquals(listOf("closed", listOf(2), "OPEN", "s1", "config"), seen)
    }

    @Test
    fun emojiLoaderFailsWithoutAFontProviderAndShutsItsExecutor() {
        val executor = ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, LinkedBlockingQueue())
        var failure: Throwable? = null
        TaskRunner(app.emoji.BackgroundFontLoader(context), object : LoaderCallback() {
            override fun onLoaded(fontUri: android.net.Uri) {}
            override fun onFailed(throwable: Throwable?) { failure = throwable }
        }, executor, 5).run()
        assertEquals("EmojiCompat font provider not available on this device.", failure!!.message)
        assertTrue(executor.isShutdown)
    }

    @Test
    fun intentHandlingCompletesEvenWhenTheHandlerThrows() {
        val done = TaskCompletionSource<Any?>()
        val failed = runCatching {
            TaskRunner(app.messaging.IntentHandler { throw IllegalStateException(it.action) }, Intent("com.google.firebase.MESSAGING_EVENT"), done, 7).run()
        }.exceptionOrNull()
        assertEquals("com.google.firebase.MESSAGING_EVENT", failed!!.message)
        assertTrue(done.task.isSuccessful)
    }

    @Test
    fun eventSchedulingStoresDecoratedEventsForRegisteredBackends() {
        val store = app.store.EventStore()
        val scheduler = app.scheduling.EventScheduler(mapOf("cct" to app.backend.DefaultBackend(mapOf("sdk" to "35"))), store)
        val event = app.transport.EventRecord("FIREBASE_ML", byteArrayOf(1))
        TaskRunner(scheduler, app.transport.TransportTarget("cct"), app.transport.ScheduleCallback { }, event).run()
        TaskRunner(scheduler, app.transport.TransportTarget("missing"), app.transport.ScheduleCallback { }, event).run()
        assertEquals(listOf(event.copy(metadata = mapOf("sdk" to "35"))), store.events[app.transport.TransportTarget("cct")])
        assertEquals(listOf(app.transport.TransportTarget("cct")), scheduler.scheduled)
    }

    @Test
    fun consumerRolesReportLayoutAndReleaseSurfaces() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tracker = app.window.WindowTracker()
        ConsumerAdapter(1, tracker, activity).accept(null)
        val layouts = ArrayList<Any>()
        tracker.layoutListener = app.window.WindowTracker.LayoutListener { a, layout -> layouts.add(a); layouts.add(layout) }
        ConsumerAdapter(1, tracker, activity).accept(null)
        assertSame(activity, layouts[0])
        assertEquals(tracker.computeLayout(activity), layouts[1])

        val texture = SurfaceTexture(0)
        val surface = Surface(texture)
        ConsumerAdapter(2, surface, texture).accept(null)
        assertFalse(surface.isValid)
        assertTrue(texture.isReleased)
    }
}
