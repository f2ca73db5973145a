/*
 * Exercises TaskRunnable and TaskRunner, runnables whose constructor arguments decide which
 * deferred job run performs; the arguments usually end in an integer selector. The jobs are
 * Firebase initialization and analytics calls, WorkManager cancel and reschedule steps, player
 * queue updates, audio track release, GL surface processing, camera state and surface sync, emoji
 * font loading, intent handling and event scheduling. Each test builds the runnable, calls run
 * directly, then inspects the collaborators or the TaskCompletionSource it was given. Work that
 * must not run on the main thread goes through offMain. Work posted to the main looper is flushed
 * through Robolectric's shadow looper before asserting.
 */
package mediatasks

import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.AudioTrack
import android.os.Handler
import android.os.Looper.getMainLooper
import android.view.Surface
import android.view.SurfaceView
import androidx.concurrent.futures.CallbackToFutureAdapter
import app.audio.AudioOutput
import app.billing.ConsumerAdapter
import app.billing.GlSurfaceProcessor
import app.billing.TaskRunner
import app.camera.ColorRange
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.Futures
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import model.WorkKey
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tasks.TaskRunnable

@RunWith(RobolectricTestRunner::class)
class MediaTasksRunnerTest {
    private val context = RuntimeEnvironment.getApplication()
    private fun tcs() = TaskCompletionSource<Any?>()

    /**
     * Runs the block on a new thread and waits up to ten seconds for it. Exceptions thrown there
     * stay on that thread and never reach the test.
     */
    private fun offMain(block: () -> Unit) = Thread(block).apply { start(); join(10_000) }

    @Test
    fun firebaseInitializeAndAnalyticsCalls() {
        val plugin = firebasecore.CorePlugin(context)
        val ok = tcs()
        val bad = tcs()
        offMain {
            TaskRunnable(plugin, firebasecore.FirebaseOptionsMessage(apiKey = "k", appId = "1:2:android:3", authDomain = "auth.example"), "one", ok).run()
            // A blank apiKey fails its task with a message rather than throwing out of run.
            TaskRunnable(plugin, firebasecore.FirebaseOptionsMessage(apiKey = "", appId = "1:2:android:3"), "two", bad).run()
        }
        assertEquals("one", (ok.task.result as firebasecore.InitializeResponse).name)
        // A valid initialization names its response after the app and records the custom auth
        // domain under that name.
        assertEquals("auth.example", firebasecore.CorePlugin.customAuthDomains["one"])
        assertEquals("ApiKey must be set.", bad.task.exception!!.message)

        val handler = plugins.AnalyticsHandler()
        val missing = tcs()
        TaskRunnable(handler, "tier", "gold", missing, 1).run()
        // Before analytics is assigned, the failure is delivered to the task instead of escaping
        // run.
        assertTrue(missing.task.exception is UninitializedPropertyAccessException)
        handler.analytics = com.google.firebase.analytics.FirebaseAnalytics()
        TaskRunnable(handler, "tier", "gold", tcs(), 1).run()
        // Selector 4 on TaskRunner sets the user id, which is read back alongside the property set
        // by TaskRunnable selector 1.
        TaskRunner(handler, "user-7", tcs(), 4).run()
        assertEquals("gold", handler.analytics.a.userProperties["tier"])
        assertEquals("user-7", handler.analytics.a.userId)
    }

    @Test
    fun workManagerStepsCancelRescheduleAndReportExecution() {
        val log = ArrayList<Any>()
        val scheduler = object : work.WorkScheduler {
            override fun cancel(workSpecId: String) { log.add(workSpecId) }
            override fun schedule(settings: config.WorkSettings, database: androidx.work.impl.WorkDatabase) { log.add("schedule") }
        }
        // Selector 5 cancels the spec on every scheduler before scheduling once, which is why w1
        // precedes schedule in the log.
        TaskRunnable(listOf(scheduler), WorkKey("w1"), config.WorkSettings(), androidx.work.impl.WorkDatabase(), 5).run()
        val processor = app.work.WorkProcessor()
        val runner = app.work.WorkRunner(androidx.work.impl.model.WorkSpec("w2", Any::class.java))
        processor.workers["w2"] = runner
        processor.outerListeners.add { id, reschedule -> log.add(id to reschedule) }
        // A false result reports reschedule false and a failed future reports true. After both
        // runs, workers ends empty.
        TaskRunner(processor, Futures.immediateFuture(false), runner, 10).run()
        TaskRunner(processor, Futures.immediateFailedFuture<Boolean>(IllegalStateException()), runner, 10).run()
        assertTrue(processor.workers.isEmpty())
        assertEquals(listOf("w1", "schedule", WorkKey("w2") to false, WorkKey("w2") to true), log)
    }

    @Test
    fun queueUpdateAndAudioTrackRelease() {
        val tracker = app.tracking.PeriodQueueTracker(app.media.TimelinePeriod())
        val current = Any()
        val player = object : app.playback.PlayerCore { override fun currentTimeline() = current }
        val a = timeline.MediaPeriodKey("a")
        val b = timeline.MediaPeriodKey("b")
        TaskRunner(app.playback.PlayerImpl(app.playback.PlayerImpl.EventCollector(player, tracker)), com.google.common.collect.ImmutableList.builder<Any>().add(a).add(b), b, 2).run()
        // The queue becomes a, b, and the playing and current periods take its first entry, a. The
        // reading period is the given b, and the player's current timeline is stored for b.
        assertEquals(listOf(a, b, a, b, a), listOf(*(tracker.queue as List<*>).toTypedArray(), tracker.playingPeriodId, tracker.readingPeriodId, tracker.currentPeriodId))
        assertSame(current, tracker.timelines[b])

        var released = 0
        val executor = Executors.newSingleThreadExecutor()
        // With one release pending, this release is expected to shut down and clear the shared
        // executor.
        AudioOutput.pendingReleaseCount = 1
        AudioOutput.releaseExecutor = executor
        TaskRunner(AudioTrack(3, 44100, 12, 2, 4096, 1), Handler(getMainLooper()), object : app.sink.SinkListener {
            override fun onAudioTrackReleased() { released++ }
        }, 3).run()
        // released is counted only after idling the main looper that the Handler posts to.
        shadowOf(getMainLooper()).idle()
        assertEquals(1, released)
        assertTrue(executor.isShutdown)
        assertNull(AudioOutput.releaseExecutor)
    }

    @Test
    fun glProcessorInitializesOnceAndUnregistersOnlyOnItsThread() {
        val processor = GlSurfaceProcessor()
        assertNull(CallbackToFutureAdapter.getFuture<Any?> { TaskRunner(processor, ColorRange(1, 8), it).run() }.get())
        // A second initialization of the same processor fails, so initialization happens once.
        assertTrue(runCatching { CallbackToFutureAdapter.getFuture<Any?> { TaskRunner(processor, ColorRange(1, 8), it).run() }.get() }.isFailure)
        val output = app.gl.SurfaceOutputHandle()
        val surface = Surface(SurfaceTexture(0))
        processor.outputSurfaces[output] = surface
        var failure: Throwable? = null
        // Unregistering off the processor's thread throws IllegalStateException. On the main
        // thread, it closes the output, empties the map and releases the surface.
        offMain { failure = runCatching { ConsumerAdapter(0, processor, output).accept(null) }.exceptionOrNull() }
        assertTrue(failure is IllegalStateException)
        processor.outputSurfaces[output] = surface
        ConsumerAdapter(0, processor, output).accept(null)
        assertTrue(output.closed && processor.outputSurfaces.isEmpty() && !surface.isValid)
        processor.released = true
        // Once the processor is released, selector 1 runs only the first Runnable. Clearing
        // failure, which still holds the earlier exception, proves that Runnable ran.
        TaskRunner(processor, Runnable { failure = null }, Runnable { throw AssertionError() }, 1).run()
        assertNull(failure)
    }

    @Test
    fun cameraStateObserverAndSurfaceSync() {
        val seen = ArrayList<Any?>()
        val cameras = arrayListOf(app.capture.CameraEntry("0", null), app.capture.CameraEntry("1", app.camera.StateData("OPEN")))
        // Selector 9 hands camera 1's state value to the observer.
        TaskRunner(cameras, androidx.lifecycle.Observer { seen.add(it) }, "1", 9).run()
        val helper = app.display.SurfaceSyncHelper()
        // A detached SurfaceView leaves syncGroup null and never runs the task. Once the view is
        // attached to an activity, a sync group is made and the task runs.
        TaskRunner(helper, SurfaceView(context), app.camera.PendingTask { seen.add("detached") }, 6).run()
        assertNull(helper.syncGroup)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = SurfaceView(activity)
        activity.setContentView(view)
        TaskRunner(helper, view, app.camera.PendingTask { seen.add("ran") }, 6).run()
        assertNotNull(helper.syncGroup)
        assertEquals(listOf("OPEN", "ran"), seen)
    }

    @Test
    fun emojiLoadingFailsWithoutFontProviderAndIntentHandlingAlwaysCompletes() {
        // Core size is 0 with a one-second keep-alive, and the loader must shut this executor down
        // after reporting.
        val executor = ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, LinkedBlockingQueue())
        var failure: Throwable? = null
        TaskRunner(app.emoji.BackgroundFontLoader(context), object : app.support.LoaderCallback() {
            override fun onLoaded(fontUri: android.net.Uri) {}
            override fun onFailed(throwable: Throwable?) { failure = throwable }
        }, executor, 5).run()
        // Without a font provider, the failure arrives through onFailed instead of being thrown.
        assertEquals("EmojiCompat font provider not available on this device.", failure!!.message)
        assertTrue(executor.isShutdown)

        val done = tcs()
        // The handler's exception escapes run, yet the completion source still succeeds.
        val thrown = runCatching { TaskRunner(app.messaging.IntentHandler { error(it.action!!) }, Intent("com.google.firebase.MESSAGING_EVENT"), done, 7).run() }
        assertEquals("com.google.firebase.MESSAGING_EVENT", thrown.exceptionOrNull()!!.message)
        assertTrue(done.task.isSuccessful)
    }

    @Test
    fun scheduledEventIsStoredAndItsCallbackToldTheOutcome() {
        val store = app.store.EventStore()
        val scheduler = app.scheduling.EventScheduler(mapOf("cct" to app.backend.DefaultBackend(mapOf("k" to "v"))), store)
        val outcomes = ArrayList<Exception?>()
        val event = app.transport.EventRecord("e", byteArrayOf(1))
        // A registered target stores the event with the backend's metadata and reports null. An
        // unregistered target reports an IllegalArgumentException that names it.
        TaskRunner(scheduler, app.transport.TransportTarget("cct"), { outcomes.add(it) }, event).run()
        TaskRunner(scheduler, app.transport.TransportTarget("none"), { outcomes.add(it) }, event).run()
        assertEquals(mapOf("k" to "v"), (store.events.getValue(app.transport.TransportTarget("cct")).single() as app.transport.EventRecord).metadata)
        assertNull(outcomes[0])
        assertEquals("Transport backend 'none' is not registered", (outcomes[1] as IllegalArgumentException).message)
    }
}
