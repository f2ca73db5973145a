/*
 * Runs one of nineteen small jobs picked by kind, casting the three stored values to whatever that
 * job needs, so each caller must pass values of the matching types or run fails with a
 * ClassCastException. Jobs cover GL renderer setup, player queue tracking, audio track release,
 * font loading, surface sync, intent handling, work completion, event scheduling and checkout
 * teardown. Kind 12 is the only job that queues another TaskRunner: it posts kind 13 to the
 * controller's handler, carrying the outcome through a shared reference. Kind 11 also reads the
 * callback field, which only the four-argument scheduler constructor sets.
 */
package app.billing

import android.content.Intent
import android.media.AudioTrack
import android.os.Handler
import android.view.SurfaceControl
import android.view.SurfaceView
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.Observer
import app.adapter.SpecConverter
import app.audio.AudioOutput
import app.backend.DefaultBackend
import app.camera.CameraDetails
import app.camera.ColorRange
import app.camera.PendingTask
import app.capture.CameraEntry
import app.capture.CaptureCoordinator
import app.capture.KindRunnable
import app.capture.ResultDelivery
import app.checkout.CheckoutSession
import app.collector.GuardedAction
import app.core.SessionSpec
import app.display.SurfaceSyncHelper
import app.emoji.BackgroundFontLoader
import app.emoji.FontMetadataLoader
import app.emoji.LoaderCallbackRelay
import app.emoji.MetadataLoader
import app.files.FileOps
import app.frames.FrameDispatcher
import app.gl.DualGlSurfaceProcessor
import app.gl.OutputTarget
import app.media.TimelinePeriod
import app.messaging.IntentHandler
import app.output.OutputConfig
import app.playback.PlayerCore
import app.playback.PlayerImpl
import app.playback.SurfaceSyncFactory
import app.request.CaptureRequestSpec
import app.scheduling.EventScheduler
import app.sink.SinkListener
import app.state.CheckoutController
import app.store.EventStore
import app.support.Conditions
import app.support.DefaultEmojiConfig
import app.support.LoaderCallback
import app.support.WorkSpecIds
import app.tracking.PeriodQueueTracker
import app.transport.EventRecord
import app.transport.ScheduleCallback
import app.transport.TransportTarget
import app.work.ExecutionListener
import app.work.WorkProcessor
import app.work.WorkRunner
import app.worklog.WorkLogger
import com.google.android.gms.internal.measurement.SetUserIdTask
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.ListenableFuture
import java.io.File
import java.util.concurrent.ExecutionException
import java.util.concurrent.ThreadPoolExecutor
import kotlin.jvm.internal.Ref
import plugins.AnalyticsHandler
import timeline.MediaPeriodKey

/** Runnable that performs one of several small tasks, chosen by [kind], on three bound values. */
class TaskRunner(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : Runnable {
  /**
   * Fixes kind 0, the renderer initialisation for the single-processor type.
   */
  constructor(processor: GlSurfaceProcessor, range: ColorRange, completer: CallbackToFutureAdapter.Completer<Any?>) : this(processor, range, completer, 0)
  /**
   * Stores coordinator, spec and target under the caller's kind; run only matches these types for
   * kinds 14 and 15, with a request or an output config as target.
   */
  constructor(coordinator: CaptureCoordinator, converter: SpecConverter, spec: SessionSpec, target: Any?, kind: Int) : this(coordinator, spec, target, kind)
  /** Kind 11 hands the scheduling outcome to [callback]. */
  private var callback: ScheduleCallback? = null

  /**
   * This always selects kind 11.
   */
  constructor(scheduler: EventScheduler, target: TransportTarget, callback: ScheduleCallback, event: EventRecord) : this(scheduler, target, event, 11) {
    this.callback = callback
  }
  /**
   * Fixes kind 17, the same initialisation as kind 0 for the dual processor type.
   */
  constructor(processor: DualGlSurfaceProcessor, range: ColorRange, completer: CallbackToFutureAdapter.Completer<Any?>) : this(processor, range, completer, 17)

  override fun run() {
    when (kind) {
      0 -> {
        val processor = first as GlSurfaceProcessor
        val range = second as ColorRange
        val completer = third as CallbackToFutureAdapter.Completer<Any?>
        try {
          // Only a RuntimeException completes the future with an error; on success it completes
          // with null.
          processor.renderer.initialize(range)
          completer.set(null)
        } catch (e: RuntimeException) {
          completer.setException(e)
        }
      }
      1 -> {
        val processor = first as GlSurfaceProcessor
        val whenReleased = second as Runnable
        val otherwise = third as Runnable
        // Exactly one of the two runnables runs, chosen by the processor's released flag at the
        // moment run executes.
        if (processor.released) {
          whenReleased.run()
        } else {
          otherwise.run()
        }
      }
      2 -> {
        val player = first as PlayerImpl
        val builder = second as ImmutableList.Builder<*>
        val readingPeriodId = third as MediaPeriodKey
        val collector = player.eventCollector
        val queue = builder.build()
        val tracker = collector.queueTracker
        val playerControl = collector.player
        // For a queue [A, B] with reading period B, the playing period becomes A and the reading
        // period B; an empty queue leaves both unchanged.
        tracker.queue = ImmutableList.copyOf(queue)
        if (!queue.isEmpty()) {
          tracker.playingPeriodId = queue[0] as MediaPeriodKey
          tracker.readingPeriodId = readingPeriodId
        }
        // The current period is computed only when unset, so an existing value survives queue
        // updates; timelines are refreshed in every case.
        if (tracker.currentPeriodId == null) {
          tracker.currentPeriodId = PeriodQueueTracker.findCurrentPeriod(
            playerControl,
            tracker.queue as ImmutableList<*>,
            tracker.playingPeriodId as MediaPeriodKey?,
            tracker.period as TimelinePeriod
          )
        }
        tracker.updateTimelines((playerControl as PlayerCore).currentTimeline())
      }
      3 -> {
        val track = first as AudioTrack
        val handler = second as Handler
        val listener = third as SinkListener
        try {
          track.flush()
          track.release()
        } finally {
          // The finally block makes the notification and the counter decrement happen even when
          // flush or release throws; the listener is posted only while the handler's looper thread
          // is alive.
          if (handler.looper.thread.isAlive) {
            handler.post(SingleArgRunnable(listener, 14))
          }
          synchronized(AudioOutput.releaseLock) {
            // The count is shared across releases under the lock: going from 2 to 1 leaves the
            // executor running, going from 1 to 0 shuts it down and clears the reference.
            if (--AudioOutput.pendingReleaseCount == 0) {
              AudioOutput.releaseExecutor!!.shutdown()
              AudioOutput.releaseExecutor = null
            }
          }
        }
      }
      4 -> {
        val plugin = first as AnalyticsHandler
        val value = second as String
        val completion = third as TaskCompletionSource<Any?>
        try {
          val measurement = plugin.analytics.a
          // Both outcomes settle the completion source, but only Exception subclasses are caught.
          measurement.a(SetUserIdTask(measurement, value, 0))
          completion.setResult(null)
        } catch (e: Exception) {
          completion.setException(e)
        }
      }
      5 -> {
        val loader = first as BackgroundFontLoader
        val callback = second as LoaderCallback
        val executor = third as ThreadPoolExecutor
        try {
          // A missing config is thrown into the same catch, so the callback sees it through
          // onFailed and the executor is shut down just as for a load failure.
          val config = DefaultEmojiConfig.create(loader.context)
          if (config == null) {
            throw RuntimeException("EmojiCompat font provider not available on this device.")
          }
          val metadataLoader = config.metadataLoader as FontMetadataLoader
          // The executor is assigned under the metadata loader's lock before loading starts, and
          // the relay wraps the same executor.
          synchronized(metadataLoader.lock) {
            metadataLoader.executor = executor
          }
          (config.metadataLoader as MetadataLoader).load(LoaderCallbackRelay(callback, executor))
        } catch (t: Throwable) {
          callback.onFailed(t)
          executor.shutdown()
        }
      }
      6 -> {
        val helper = first as SurfaceSyncHelper
        val view = second as SurfaceView
        val task = third as PendingTask
        val rootSurfaceControl = view.rootSurfaceControl
        // Nothing happens when the view has no root surface control; otherwise the group is stored
        // on the helper before the task runs, the state check fails if adding the root control is
        // rejected, and an empty transaction is applied on the next draw.
        if (rootSurfaceControl != null) {
          val group = SurfaceSyncFactory.newGroup()
          helper.syncGroup = group
          Conditions.checkState(group.add(rootSurfaceControl, KindRunnable(2)))
          task.run()
          rootSurfaceControl.applyTransactionOnDraw(SurfaceControl.Transaction())
        }
      }
      7 -> {
        val handler = first as IntentHandler
        val intent = second as Intent
        val completion = third as TaskCompletionSource<Any?>
        try {
          handler.handleIntent(intent)
        } finally {
          // The completion result is set even if handleIntent throws; that exception still leaves
          // run afterwards.
          completion.setResult(null)
        }
      }
      8 -> {
        val error = first as Throwable?
        val delivery = second as ResultDelivery
        val results = third as List<*>
        // A non-null error wins, and the result list is then ignored.
        if (error != null) {
          delivery.listener.onError(error)
        } else {
          delivery.listener.onResult(results)
        }
      }
      9 -> {
        val cameras = first as ArrayList<*>
        val observer = second as Observer
        val cameraId = third as String
        try {
          // Takes the first entry whose camera id matches; with no match or no state data nothing
          // is observed, and an IllegalArgumentException during lookup is swallowed.
          val info: CameraDetails? = cameras.firstOrNull { (it as CameraEntry).cameraId() == cameraId } as CameraEntry?
          if (info != null) {
            val state = info.stateData()
            if (state != null) {
              state.observeForever(observer)
            }
          }
        } catch (e: IllegalArgumentException) {
          // Lookup failures are ignored.
        }
      }
      10 -> {
        val processor = first as WorkProcessor
        val future = second as ListenableFuture<*>
        val runner = third as WorkRunner
        // Reschedule stays true when the wait is interrupted or the future fails; otherwise it is
        // the future's Boolean.
        var reschedule = true
        try {
          reschedule = future.get() as Boolean
        } catch (e: InterruptedException) {
        } catch (e: ExecutionException) {
        }
        synchronized(processor.lock) {
          val id = WorkSpecIds.generationalIdOf(runner.workSpec)
          val workSpecId = id.workSpecId
          // Cleanup happens only if the worker registered for this id is this very runner, so a
          // newer runner for the same id is left alone; listeners are notified either way, inside
          // the lock.
          if (processor.workerFor(workSpecId) === runner) {
            processor.cleanUpWorker(workSpecId)
          }
          WorkLogger.get().debug(
            WorkProcessor.TAG,
            WorkProcessor::class.java.simpleName + " " + workSpecId + " executed; reschedule = " + reschedule
          )
          for (listener in processor.outerListeners) {
            (listener as ExecutionListener).onExecuted(id, reschedule)
          }
        }
      }
      11 -> {
        val scheduler = first as EventScheduler
        val target = second as TransportTarget
        val backendName = target.backendName
        val event = third as EventRecord
        val logger = EventScheduler.LOGGER
        try {
          // Exceptions from lookup, decoration or the critical section are caught below, logged
          // and passed to the callback instead of being thrown.
          val backend = scheduler.backendRegistry.get(backendName)
          // When the backend is missing, a warning is logged, the event is not stored and the
          // callback gets the error.
          if (backend == null) {
            val message = "Transport backend '" + backendName + "' is not registered"
            logger.warning(message)
            callback?.onSchedule(IllegalArgumentException(message))
          } else {
            val decorated = (backend as DefaultBackend).decorate(event)
            val guard = scheduler.guard
            // The decorated event, not the original record, is handed to the store's critical
            // section.
            val section = GuardedAction(scheduler, target, decorated, 4)
            (guard as EventStore).runCriticalSection(section)
            // A null callback, as with the primary constructor, means no outcome is reported.
            callback?.onSchedule(null)
          }
        } catch (e: Exception) {
          logger.warning("Error scheduling event " + e.message)
          callback?.onSchedule(e)
        }
      }
      12 -> {
        val failure = first as String?
        val controller = second as CheckoutController
        val session = third as CheckoutSession
        val outcome = Ref.ObjectRef<Any?>()
        // The outcome starts as the passed failure; a cleanup exception replaces it with
        // "cleanup_failed", even when it was null.
        outcome.element = failure
        try {
          // Cleanup steps run in order, so if deleting the permit file throws, reset and release
          // are skipped.
          FileOps.deletePath(File(controller.context.filesDir, "isolated-checkout.permit").toPath())
          controller.resetState()
          controller.releaseResources()
        } catch (e: Exception) {
          outcome.element = "cleanup_failed"
        }
        // Completion is posted to the controller's handler as kind 13 rather than done here.
        controller.handler.post(TaskRunner(controller, session, outcome, 13))
      }
      13 -> {
        val controller = first as CheckoutController
        val session = second as CheckoutSession
        val outcome = third as Ref.ObjectRef<*>
        // Only the still-active session is finished; if another session became active meanwhile,
        // nothing is sent. Result and request are cleared before replying, so a second completion
        // finds no result.
        if (controller.activeSession === session) {
          controller.activeSession = null
          val result = session.result
          session.result = null
          session.request = null
          val error = outcome.element
          if (error == null) {
            if (result != null) {
              val report = session.qaReport
              // With no error the reply is a map holding the QA report under "qaReport", or null
              // when there is no report.
              result.success(if (report != null) mapOf("qaReport" to report) else null)
            }
          } else if (result != null) {
            // The error code is the outcome string, for example "cleanup_failed".
            result.error(error as String, "Checkout session closed", null)
          }
        }
      }
      14 -> {
        val coordinator = first as CaptureCoordinator
        val spec = second as SessionSpec
        val request = third as CaptureRequestSpec
        // The spec is converted before the request is handed over; kind 15 does the same for an
        // output config.
        coordinator.handleRequest(SpecConverter.convert(spec), request)
      }
      15 -> {
        val coordinator = first as CaptureCoordinator
        val spec = second as SessionSpec
        val config = third as OutputConfig
        coordinator.handleConfig(SpecConverter.convert(spec), config)
      }
      16 -> {
        val processor = first as DualGlSurfaceProcessor
        val whenReleased = second as Runnable
        val otherwise = third as Runnable
        // Same choice as kind 1, for the dual processor type.
        if (processor.released) {
          whenReleased.run()
        } else {
          otherwise.run()
        }
      }
      17 -> {
        val processor = first as DualGlSurfaceProcessor
        val range = second as ColorRange
        val completer = third as CallbackToFutureAdapter.Completer<Any?>
        try {
          // Same as kind 0, for the dual processor type.
          processor.renderer.initialize(range)
          completer.set(null)
        } catch (e: RuntimeException) {
          completer.setException(e)
        }
      }
      else -> (first as FrameDispatcher).renderEntry(second as OutputTarget, third as Map.Entry<*, *>)
    }
  }
}
