/*
 * One class plays many unrelated roles, chosen by the integer kind and by which constructor built
 * it, and the fields holder, slot and extra change meaning with that role. As a dependency
 * Provider, get() switches first on kind and then on slot to build camera-graph, camera-controller
 * or use-case objects from component providers. Other roles include an MPEG transport-stream
 * timestamp seeker, a handler-thread worker, ImageView tint and attribute handling, a growable
 * flat key/value array for immutable maps, Room schema creation, validation and migration, and a
 * keyed lifecycle-callback registry. Each method casts the fields to the types its role expects,
 * so a method works only on an instance built for that role.
 */
package app.bridge

import adapter.CameraAdapter
import adapter.CameraControlAdapter
import adapter.CameraInfoAdapter
import adapter.CameraProfilesSource
import adapter.CameraStateHolder
import adapter.CameraStateRegistry
import adapter.ControlState
import adapter.ProfilesSource
import adapter.QuirkReport
import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.database.sqlite.SQLiteDatabase
import android.graphics.drawable.Drawable
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.StreamConfigurationMap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import strings.StringUtils
import android.util.ArrayMap
import android.util.AttributeSet
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import androidx.camera.camera2.compat.quirk.AfRegionFlipHorizontallyQuirk
import androidx.camera.camera2.compat.quirk.CrashWhenTakingPhotoWithAutoFlashAEModeQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFailWithAutoFlashQuirk
import androidx.camera.camera2.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk
import androidx.media3.common.util.TimestampAdjuster
import androidx.media3.extractor.ExtractorInput
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import callbacks.OpenCallback
import camera.CameraDeviceSource
import camera.CameraMetadata
import camera.CameraSurfaceManager
import camera.DoNotDisturbException
import camera.GraphConfig
import camera.GraphHandle
import camera.StreamGraph
import camera.StrictModeConfig
import capture.CapturePipeline
import cfg.LoadOptions
import com.google.android.gms.common.api.internal.LifecycleCallback
import com.google.android.gms.internal.measurement.PlayServicesHandler
import compat.CaptureCompat
import compat.StreamConfigurationMapCompat
import compat.ZoomCompat
import component.CameraContext
import component.ControllerComponent
import component.GraphComponent
import component.PipeComponent
import control.AeControl
import control.CameraProperties
import control.CaptureEvents
import control.CaptureSessionManager
import control.CropControl
import control.DisplayLimits
import control.ExposureControl
import control.FlashControl
import control.FocusControl
import control.RequestListener
import control.StillCaptureControl
import control.TorchControl
import control.UsageTracker
import control.UseCaseManager
import control.UseCaseThreads
import control.ZoomControl
import di.Memoized
import di.Provider
import di.SetBuilder
import factories.DefaultFactory
import fields.FieldValue
import frames.CameraBackends
import frames.FrameCaptureQueue
import frames.FrameDistributor
import frames.MetadataLookup
import frames.ParameterController
import frames.ParameterStore
import frames.ParameterUpdater
import graph.AndroidPSessionFactory
import graph.Camera2DeviceFactory
import graph.CameraBackend
import graph.CameraController
import graph.CameraStatusMonitor
import graph.CaptureSessionFactory
import graph.ControllerOptions
import graph.DeviceOpener
import graph.ExtensionSessionFactory
import graph.GraphLifecycleManager
import graph.HighSpeedSessionFactory
import graph.MetadataImpl
import graph.Quirks
import graph.StandardSessionFactory
import graph.TextUtil
import java.io.File
import java.io.IOException
import java.util.Arrays
import java.util.Collections
import java.util.TreeMap
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import link.ProviderRef
import loader.Loader
import maps.ArrayImmutableMap
import maps.CapacityMath
import maps.DuplicateEntry
import maps.EntryChecks
import media.Bytes
import media.PacketBuffer
import migration.SchemaMigration
import options.Behavior
import options.OutputSizeFilter
import parts.ValueHolder
import playback.Track
import quirks.CameraQuirks
import quirks.DeviceQuirks
import render.ThreadConfig
import res.IdCounter
import res.StyledAttributes
import room.OpenDelegate
import roomconfig.DbConfig
import seek.SearchResult
import seek.TimestampSeeker
import session.SessionConfig
import setup.AppComponent
import setup.UseCaseComponent
import sqlite.SqlDatabase
import sqlquery.SimpleQuery
import store.Store
import stream.CameraGraphImpl
import stream.Controller3A
import stream.GraphProcessor
import stream.Listener3A
import stream.ResultCache
import stream.StreamGraphImpl
import stream.SurfaceTracker
import styles.Styleables
import tasks.CallbackTask
import threading.ClockSource
import threading.SystemClockOffsets
import threading.Threads
import timing.Ticker
import tint.DrawableFixes
import tint.TintApplier
import tint.TintSpec
import tracking.SessionTracker
import tuple.Tuple6
import usecase.CameraExecutorHolder
import usecase.DisplayInfo
import usecase.UseCaseRegistry
import usecase.UseCaseState
import util.Checks
import util.DrawableLoader
import util.LogConfig
import util.TsUtil
import viewcompat.ViewAttrs
import workdb.CleanupCallback
import workdb.Pruning
import worker.WorkerPool
import worker.WorkerTask

/**
 * Each method reads holder, slot and extra as its own types, so call only the methods that match
 * the constructor used; a mismatch fails with a ClassCastException at the first cast.
 */
class ProviderHolder : WorkerPool, Provider, TimestampSeeker {
  /**
   * Selects the branch in get(): 5 builds controller-component objects, 6 builds graph-component
   * objects, and any other value builds use-case objects. The constructors also set it to other
   * values for the non-provider roles.
   */
  @JvmField var kind: Int = 0
  /**
   * Main payload, whose type depends on the role: a pipe or app component, a timestamp adjuster, a
   * HandlerThread, an ImageView, a flat pair array, a SparseArray, a callback map or a DbConfig.
   */
  @JvmField var holder: Any? = null
  /**
   * Integer whose meaning depends on the role: the object id switched on in get(), a stream PID, a
   * thread priority, a view id, the number of stored pairs, a SparseArray cursor, or a created
   * flag for callbacks.
   */
  @JvmField var slot: Int = 0
  /**
   * Secondary payload: the graph, controller or use-case component in provider roles, the packet
   * buffer when seeking, the Handler after start(), the tint spec, a recorded duplicate entry, the
   * open delegate, or the last saved Bundle.
   */
  @JvmField var extra: Any? = null

  /**
   * Sets only kind and slot. This is also the target of the DbConfig constructor's this(20, 12)
   * call, which gives kind 12 and slot 20.
   */
  constructor(id: Int, kind: Int) {
    this.kind = kind
    slot = id
  }

  companion object {
    /**
     * Sentinel for "no timestamp", one above Long.MIN_VALUE, so it can never collide with a real
     * adjusted PCR value.
     */
    private const val TIME_UNSET = -9223372036854775807L

    /**
     * Deletes a SQLite database file without letting a failure escape: errors are logged under the
     * SupportSQLite tag and then swallowed.
     */
    @JvmStatic
    fun deleteDatabaseFile(fileName: String) {
      // The in-memory database name, in any letter case, has no file on disk, so nothing is
      // deleted for it.
      if (!fileName.equals(":memory:", ignoreCase = true)) {
        // A name made only of whitespace or control characters (every char up to ' ') counts as
        // blank and is skipped, so File is never built from it.
        if (fileName.trim { it <= ' ' }.isEmpty()) {
          return
        }
        Log.w("SupportSQLite", "deleting the database file: $fileName")
        // SQLiteDatabase.deleteDatabase removes the main file together with its journal and other
        // side files, so the whole database goes at once.
        try {
          SQLiteDatabase.deleteDatabase(File(fileName))
        } catch (e: Exception) {
          Log.w("SupportSQLite", "delete failed: ", e)
        }
      }
    }
  }

  /**
   * Scans forward from the current input position through 188-byte transport-stream packets,
   * reading the PCR of the stream whose PID is in slot. It returns a SearchResult that places the
   * target relative to the scanned window. Data is only peeked, never consumed, so the input
   * position stays unchanged for the caller.
   */
  @Throws(IOException::class)
  override fun seekTimestamp(input: ExtractorInput, targetTimestamp: Long): SearchResult {
    val inputPosition = input.position
    // Looks at no more than 112800 bytes, which is 600 packets of 188 bytes. The window shrinks
    // near the end of the input: for example, 5000 bytes left gives a 5000-byte scan.
    val bytesToSearch = minOf(112800L, input.length - inputPosition).toInt()
    // The buffer was created in the PID constructor and is reused on every seek; reset resizes it
    // to the bytes that are about to be peeked.
    val buffer = extra as PacketBuffer
    buffer.reset(bytesToSearch)
    input.peekFully(buffer.data, 0, bytesToSearch)
    // The limit stays fixed for the scan, so a packet that would run past the peeked bytes ends
    // the loop instead of reading stale data.
    val limit = buffer.limit
    var lastPacketEnd = -1L
    var lastPcrPosition = -1L
    var lastPcr = TIME_UNSET
    // A full packet needs 188 bytes. Fewer remaining bytes end the scan, because no complete
    // packet could start there.
    while (buffer.bytesLeft() >= 188) {
      val data = buffer.data
      var start = buffer.position
      // Skip to the next sync byte.
      while (start < limit && data[start] != 71.toByte()) {
        start++
      }
      // The packet runs from the sync byte for exactly 188 bytes. If it would end past the limit,
      // the truncated tail is ignored.
      val end = start + 188
      if (end > limit) {
        break
      }
      // TsUtil.readPcr is asked for the PCR of this packet filtered by the PID in slot; packets of
      // other streams, or packets without a PCR, give TIME_UNSET and are skipped.
      val pcr = TsUtil.readPcr(buffer, start, slot)
      if (pcr != TIME_UNSET) {
        val adjusted = (holder as TimestampAdjuster).adjustTsTimestamp(pcr)
        // The first PCR past the target decides the answer: if none was seen before it, the whole
        // window is too late (type -1, with this timestamp); otherwise the last earlier PCR
        // position is returned as type 0.
        if (adjusted > targetTimestamp) {
          if (lastPcr == TIME_UNSET) {
            return SearchResult(-1, adjusted, inputPosition)
          }
          // The earlier PCR is before the target and this one is after it, so the earlier packet's
          // absolute offset is where playback should resume.
          return SearchResult(0, TIME_UNSET, inputPosition + lastPcrPosition)
        }
        // A PCR at or below the target but within 100000 of it is close enough to stop here. For
        // example, with a target of 5000000 and an adjusted 4950000, 4950000 + 100000 exceeds the
        // target, so this packet's offset is returned.
        if (100000L + adjusted > targetTimestamp) {
          return SearchResult(0, TIME_UNSET, inputPosition + start)
        }
        // Remembers the latest PCR that is still well before the target, so a later overshoot can
        // fall back to it.
        lastPcr = adjusted
        lastPcrPosition = start.toLong()
      }
      // Moves past this packet; lastPacketEnd then marks where the next scan should continue if
      // every PCR stayed too early.
      buffer.setPosition(end)
      lastPacketEnd = end.toLong()
    }
    // Every PCR found was too early, so type -2 reports the last timestamp with the end of the
    // scanned data as the next position to search.
    if (lastPcr != TIME_UNSET) {
      return SearchResult(-2, lastPcr, inputPosition + lastPacketEnd)
    }
    // No PCR for this PID appeared in the whole window.
    return SearchResult.NO_TIMESTAMP
  }

  /**
   * Stops the looper thread made by start() and drops both the thread and its Handler, so a later
   * post2 fails its cast until start() runs again.
   */
  override fun quitThread() {
    val inner = holder as HandlerThread?
    if (inner != null) {
      inner.quit()
      holder = null
      extra = null
    }
  }

  /**
   * Needs start() to have run first; otherwise extra is not a Handler. Tasks run in order on the
   * HandlerThread's looper.
   */
  override fun post2(task: WorkerTask) {
    (extra as Handler).post(task.runnable)
  }

  /**
   * Applies the stored TintSpec to the ImageView's current drawable using the view's current
   * drawable state. Nothing happens when the view has no drawable.
   */
  fun applyTint() {
    val view = holder as ImageView
    val drawable = view.drawable
    if (drawable != null) {
      DrawableFixes.fix(drawable)
    }
    if (drawable != null) {
      // A null tint spec leaves the drawable as it is after the fix-up call.
      val tint = extra as TintSpec?
      if (tint != null) {
        TintApplier.apply(drawable, tint, view.drawableState)
      }
    }
  }

  /**
   * Builds an ArrayImmutableMap from the first slot pairs of the flat array in holder. When
   * failOnDuplicate is set, a DuplicateEntry recorded in extra is thrown as its exception.
   */
  fun build(failOnDuplicate: Boolean): ArrayImmutableMap {
    // The first check catches a duplicate already recorded before building, so no map is created
    // in that case.
    if (failOnDuplicate) {
      val duplicate = extra as DuplicateEntry?
      if (duplicate != null) {
        throw duplicate.exception()
      }
    }
    // Passes this holder to create, and only the first slot entries of the array count. The array
    // may be longer because capacity is grown ahead of use.
    @Suppress("UNCHECKED_CAST")
    val map = ArrayImmutableMap.create(slot, holder as Array<Any?>, this)
    // Checked again after create, because extra is read fresh and a DuplicateEntry present only
    // after create returns is caught here.
    if (failOnDuplicate) {
      val duplicate = extra as DuplicateEntry?
      if (duplicate != null) {
        throw duplicate.exception()
      }
    }
    return map
  }

  /**
   * Returns the SparseArray value whose key is the greatest one at or below key. Slot serves as a
   * cursor kept between calls, so lookups with keys that rise or fall gradually move only a few
   * steps.
   */
  fun decrement(key: Int): Any? {
    val array = holder as SparseArray<*>
    // A slot of -1 is the initial "no position yet" value set by the Track constructor; it starts
    // the walk at index 0.
    if (slot == -1) {
      slot = 0
    }
    // Steps back while the current key is above the requested one. If key is below every stored
    // key, the walk stops at index 0 and that first value is returned.
    while (slot > 0 && key < array.keyAt(slot)) {
      slot--
    }
    // Steps forward while the next key is still at or below key. For example, with keys 0, 10 and
    // 20, slot 0 and key 15, it moves to index 1 and stops because 20 > 15, returning the value at
    // key 10.
    while (slot < array.size() - 1 && key >= array.keyAt(slot + 1)) {
      slot++
    }
    // The cursor stays at the chosen index, so the next call starts its search from here.
    return array.valueAt(slot)
  }

  /**
   * Builds one object per call from the component providers, according to kind and slot. Each
   * branch pulls its dependencies through other providers, so any caching comes from the Memoized
   * wrappers, not from this method.
   */
  override fun get(): Any? {
    // Kind 5 uses a PipeComponent in holder and a ControllerComponent in extra; kind 6 uses a
    // PipeComponent in holder and a GraphComponent in extra; every other kind uses an AppComponent
    // and a UseCaseComponent.
    when (kind) {
      // Controller branch: parts is the Tuple6 filled by graph slot 8, in the order handle,
      // config, processor, stream graph, surface tracker and backend.
      5 -> {
        val pipe = holder as PipeComponent
        val controller = extra as ControllerComponent
        // The Tuple6 positions are fixed by graph slot 8; reading a position with another type
        // here fails at its cast.
        val parts = controller.config as Tuple6
        val id = slot
        val result: Any
        when (id) {
          // Builds the CameraController from the controller's own scope, device factory and
          // session factory together with the pipe-level threads, opener, surface manager, quirks,
          // clock and options.
          0 -> {
            val scope = (controller.scopeProvider as Provider).get() as CoroutineScope
            val threads = pipe.threadsProvider.get() as Threads
            val strictMode = pipe.strictModeProvider.get() as StrictModeConfig
            val graphConfig = parts.second as GraphConfig
            Checks.notNull(graphConfig)
            val graphProcessor = parts.third as GraphProcessor
            val surfaceTracker = parts.fifth as SurfaceTracker
            val deviceFactory = (controller.deviceFactoryProvider as Provider).get() as Camera2DeviceFactory
            val sessionFactory = (controller.sessionFactoryProvider as Provider).get() as CaptureSessionFactory
            // For holders made in graph slot 8, parent and pipe are the same PipeComponent, so the
            // SessionConfig gets the same threads, quirks and strict mode as the controller.
            val parent = controller.parent as PipeComponent
            val parentThreads = parent.threadsProvider.get() as Threads
            val sessionGraphConfig = parts.second as GraphConfig
            Checks.notNull(sessionGraphConfig)
            val sessionStreamGraph = parts.fourth as StreamGraphImpl
            val parentQuirks = parent.quirksProvider.get() as Quirks
            val parentStrictMode = parent.strictModeProvider.get() as StrictModeConfig
            // The SessionConfig is filled field by field and handed to the controller with the
            // graph config and stream graph of this controller's Tuple6.
            val sessionConfig = SessionConfig()
            sessionConfig.threads = parentThreads
            sessionConfig.graphConfig = sessionGraphConfig
            sessionConfig.streamGraph = sessionStreamGraph
            sessionConfig.quirks = parentQuirks
            sessionConfig.strictMode = parentStrictMode
            val opener = pipe.openerProvider.get() as DeviceOpener
            val surfaceManager = pipe.surfaceManagerProvider.get() as CameraSurfaceManager
            val quirks = pipe.quirksProvider.get() as Quirks
            val clock = pipe.clockProvider.get() as ClockSource
            val graphHandle = parts.first as GraphHandle
            val backend = parts.sixth as CameraBackend
            val streamGraph = parts.fourth as StreamGraphImpl
            val options = pipe.optionsProvider.get() as ControllerOptions
            // The argument order must match the CameraController constructor, because several
            // arguments share types, such as the two StreamGraphImpl references from Tuple6
            // position four.
            result = CameraController(
              scope, threads, strictMode, graphConfig, graphProcessor, surfaceTracker, deviceFactory,
              sessionFactory, sessionConfig, opener, surfaceManager, quirks, clock, graphHandle, backend,
              streamGraph, options
            )
          }
          // The coroutine scope's SupervisorJob is a child of the pipe job: cancelling the pipe
          // job cancels the scope, but one failing child does not cancel its siblings.
          1 -> {
            val threads = pipe.threadsProvider.get() as Threads
            val job = pipe.jobProvider.get() as Job
            // Runs on the dispatcher of the pipe threads; the coroutine name labels coroutines
            // from this controller.
            result = CoroutineScope(SupervisorJob(job) + (threads.dispatcher + CoroutineName("CXCP-Camera2Controller")))
          }
          // The device factory is given the camera id from the graph config, so each controller
          // opens only that camera.
          2 -> {
            val cameraManager = pipe.cameraManagerProvider
            val threads = pipe.threadsProvider.get() as Threads
            val graphConfig = parts.second as GraphConfig
            Checks.notNull(graphConfig)
            val job = pipe.jobProvider.get() as Job
            val cameraId = graphConfig.cameraId
            result = Camera2DeviceFactory(cameraManager, threads, cameraId, job)
          }
          // Chooses the session factory by session mode and SDK level, and the chosen holder
          // builds a new factory on each call.
          3 -> {
            val androidMProvider = controller.androidMProvider as ProviderHolder
            val androidMHighSpeedProvider = controller.androidMHighSpeedProvider as ProviderHolder
            val androidNProvider = controller.androidNProvider as ProviderHolder
            val androidPProvider = controller.androidPProvider as ProviderHolder
            val androidExtensionProvider = controller.androidExtensionProvider as ProviderHolder
            val graphConfig = parts.second as GraphConfig
            Checks.notNull(graphConfig)
            // For example, mode 2 on SDK 30 throws below, mode 1 on SDK 27 gives the high-speed
            // factory, and any mode other than 2 on SDK 28 or later gives the Android P factory.
            val sessionMode = graphConfig.sessionMode
            // Mode 2 needs SDK 31 or later; lower levels fail right away instead of building a
            // factory that cannot work.
            if (sessionMode == 2) {
              if (Build.VERSION.SDK_INT < 31) {
                throw IllegalStateException("Cannot use Extension sessions below Android S")
              }
              result = androidExtensionProvider.get() as CaptureSessionFactory
            } else {
              // From SDK 28 on, the Android P factory handles both normal and high-speed modes;
              // below that, mode 1 picks the high-speed factory and every other mode picks the
              // standard factory with flag 1.
              result = if (Build.VERSION.SDK_INT >= 28) androidPProvider.get() as CaptureSessionFactory
              else if (sessionMode == 1) androidMHighSpeedProvider.get() as CaptureSessionFactory
              else androidNProvider.get() as CaptureSessionFactory
            }
          }
          // Standard session factory with flag 0.
          4 -> {
            val threads = pipe.threadsProvider.get() as Threads
            val streamGraph = parts.fourth as StreamGraphImpl
            val graphConfig = parts.second as GraphConfig
            Checks.notNull(graphConfig)
            // The last argument 0 is the only difference from slot 6, which passes 1.
            result = StandardSessionFactory(threads, streamGraph, graphConfig, 0)
          }
          // The high-speed factory needs only the stream graph and threads, not the graph config.
          5 -> {
            val streamGraph = parts.fourth as StreamGraphImpl
            val threads = pipe.threadsProvider.get() as Threads
            result = HighSpeedSessionFactory(streamGraph, threads)
          }
          // Standard session factory with flag 1, the one slot 3 chooses below SDK 28 for modes
          // other than 1 and 2.
          6 -> {
            val threads = pipe.threadsProvider.get() as Threads
            val streamGraph = parts.fourth as StreamGraphImpl
            val graphConfig = parts.second as GraphConfig
            Checks.notNull(graphConfig)
            // Same inputs as slot 4, but with flag 1.
            result = StandardSessionFactory(threads, streamGraph, graphConfig, 1)
          }
          // Android P session factory, which slot 3 chooses for every mode except 2 from SDK 28
          // on.
          7 -> {
            val threads = pipe.threadsProvider.get() as Threads
            val graphConfig = parts.second as GraphConfig
            Checks.notNull(graphConfig)
            val streamGraph = parts.fourth as StreamGraphImpl
            result = AndroidPSessionFactory(threads, graphConfig, streamGraph)
          }
          // The extension factory also gets the camera status monitor and the strict-mode config,
          // which the other factories do not receive.
          8 -> {
            val threads = pipe.threadsProvider.get() as Threads
            val graphConfig = parts.second as GraphConfig
            Checks.notNull(graphConfig)
            val streamGraph = parts.fourth as StreamGraphImpl
            val statusMonitor = pipe.statusMonitorProvider.get() as CameraStatusMonitor
            val strictMode = pipe.strictModeProvider.get() as StrictModeConfig
            result = ExtensionSessionFactory(threads, graphConfig, streamGraph, statusMonitor, strictMode)
          }
          else -> throw AssertionError(id)
        }
        return result
      }
      // Graph branch: holder is the PipeComponent and extra the GraphComponent; the graph config
      // comes from position two of its configParts.
      6 -> {
        val result: Any?
        when (slot) {
          // Assembles the camera graph from every graph-level part. Asking for the controller here
          // runs slot 8 through controllerRef, which creates and registers the controller.
          0 -> {
            val graphConfig = (extra as GraphComponent).configParts.second as GraphConfig
            Checks.notNull(graphConfig)
            val metadata = (extra as GraphComponent).metadataProvider.get() as CameraMetadata
            val graphProcessor = (extra as GraphComponent).graphProcessorProvider.get() as GraphProcessor
            val graphProcessor2 = (extra as GraphComponent).graphProcessorProvider.get() as GraphProcessor
            val streamGraph = (extra as GraphComponent).streamGraphProvider.get() as StreamGraphImpl
            val surfaceTracker = (extra as GraphComponent).surfaceTrackerProvider.get() as SurfaceTracker
            val cameraController = (extra as GraphComponent).controllerRef.get() as CameraController
            val frameDistributor = (extra as GraphComponent).frameDistributorProvider.get() as FrameDistributor
            val frameCaptureQueue = (extra as GraphComponent).frameCaptureQueueProvider.get() as FrameCaptureQueue
            val lifecycle = (holder as PipeComponent).lifecycleProvider.get() as GraphLifecycleManager
            // The graph handle comes from position three of the graph's configParts, while
            // controllers store it in Tuple6 position one.
            val graph = extra as GraphComponent
            val graphHandle = graph.configParts.third as GraphHandle
            val parameterController = graph.parameterControllerProvider.get() as ParameterController
            val parameterUpdater = (extra as GraphComponent).parameterUpdaterProvider.get() as ParameterUpdater
            val parameterStore = (extra as GraphComponent).parameterStoreProvider.get() as ParameterStore
            val scope = (extra as GraphComponent).scopeProvider.get() as CoroutineScope
            val controller3A = (extra as GraphComponent).controller3AProvider.get() as Controller3A
            result = CameraGraphImpl(
              graphConfig, metadata, graphProcessor, graphProcessor2, streamGraph, surfaceTracker,
              cameraController, frameDistributor, frameCaptureQueue, lifecycle, graphHandle,
              parameterController, parameterUpdater, parameterStore, scope, controller3A
            )
          }
          // Metadata for the configured camera id is read from the backend's metadata cache.
          1 -> {
            val graphConfig = (extra as GraphComponent).configParts.second as GraphConfig
            Checks.notNull(graphConfig)
            val backend = (extra as GraphComponent).backendProvider.get() as CameraBackend
            val cameraId = graphConfig.cameraId
            // The lookup key is the camera id from the graph config, so every graph for the same
            // camera asks the cache with the same key.
            result = backend.metadataCache.getMetadata(cameraId)
          }
          // Returns the default backend of the pipe's backends and fails on null; the graph config
          // is checked for null first.
          2 -> {
            val backends = (holder as PipeComponent).backendsProvider.get() as CameraBackends
            Checks.notNull((extra as GraphComponent).configParts.second as GraphConfig)
            val cameraContext = (holder as PipeComponent).cameraContextProvider.get() as CameraContext
            // Only the default backend is ever used, whatever the graph config contains.
            result = backends.defaultBackend
            Checks.notNull(result)
          }
          // The graph processor receives the listener list built by slot 5 and the pipe's quirks.
          3 -> {
            val threads = (holder as PipeComponent).threadsProvider.get() as Threads
            val configParts = (extra as GraphComponent).configParts
            val graphHandle = configParts.third as GraphHandle
            val graphConfig = configParts.second as GraphConfig
            Checks.notNull(graphConfig)
            val listener3A = (extra as GraphComponent).listener3AProvider.get() as Listener3A
            val listeners = (extra as GraphComponent).listenersProvider.get() as List<*>
            val quirks = (holder as PipeComponent).quirksProvider.get() as Quirks
            result = GraphProcessor(threads, graphHandle, graphConfig, listener3A, listeners, quirks)
          }
          4 -> result = Listener3A()
          // Listener order is fixed: the 3A listener first, then the frame distributor, then the
          // config's default listeners in their own order.
          5 -> {
            val graphConfig = (extra as GraphComponent).configParts.second as GraphConfig
            Checks.notNull(graphConfig)
            val listener3A = (extra as GraphComponent).listener3AProvider.get() as Listener3A
            val frameDistributor = (extra as GraphComponent).frameDistributorProvider.get() as FrameDistributor
            // A new list is built on each call, so adding to it does not change the config's
            // default listener collection.
            val listeners = arrayListOf<Any?>()
            listeners.add(listener3A)
            listeners.add(frameDistributor)
            @Suppress("UNCHECKED_CAST")
            listeners.addAll(graphConfig.defaultListeners as Collection<Any?>)
            result = listeners
          }
          // The frame distributor is told whether sensor timestamps use the realtime source, which
          // only holds when the metadata reports 1 for the timestamp-source key. A missing value
          // counts as false.
          6 -> {
            val streamGraph = (extra as GraphComponent).streamGraphProvider.get() as StreamGraphImpl
            val frameCaptureQueue = (extra as GraphComponent).frameCaptureQueueProvider.get() as FrameCaptureQueue
            val metadata = (extra as GraphComponent).metadataProvider.get() as CameraMetadata
            val clockOffsets = (extra as GraphComponent).clockOffsetsProvider.get() as SystemClockOffsets
            // SENSOR_INFO_TIMESTAMP_SOURCE is read through MetadataImpl, so the metadata provider
            // must return that implementation.
            val key = CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE
            val timestampSource = (metadata as MetadataImpl).get(key) as Int?
            val realtimeSource = timestampSource != null && timestampSource == 1
            result = FrameDistributor(streamGraph, frameCaptureQueue, realtimeSource)
          }
          // The stream graph is built from metadata, the graph config, a new id counter and the
          // lazy controller reference.
          7 -> {
            val shared = StreamGraphImpl.SHARED
            val metadata = (extra as GraphComponent).metadataProvider.get() as CameraMetadata
            val graphConfig = (extra as GraphComponent).configParts.second as GraphConfig
            Checks.notNull(graphConfig)
            (holder as PipeComponent).threadsProvider.get() as Threads
            // Each stream graph gets its own IdCounter, so ids restart for every graph this slot
            // builds.
            val idCounter = IdCounter()
            val controllerRef = (extra as GraphComponent).controllerRef
            result = StreamGraphImpl(metadata, graphConfig, idCounter, controllerRef)
          }
          // Creates the controller component for this graph and registers the controller with the
          // backend. Its Tuple6 order (handle, config, processor, stream graph, tracker, backend)
          // is what the controller branch reads.
          8 -> {
            val configParts = (extra as GraphComponent).configParts
            val graphHandle = configParts.third as GraphHandle
            val graphConfig = configParts.second as GraphConfig
            Checks.notNull(graphConfig)
            val backend = (extra as GraphComponent).backendProvider.get() as CameraBackend
            val cameraContext = (holder as PipeComponent).cameraContextProvider.get() as CameraContext
            val graphProcessor = (extra as GraphComponent).graphProcessorProvider.get() as GraphProcessor
            val streamGraph = (extra as GraphComponent).streamGraphProvider.get() as StreamGraph
            val surfaceTracker = (extra as GraphComponent).surfaceTrackerProvider.get() as SurfaceTracker
            val componentRef: ProviderRef = backend.componentRef
            val streamGraphImpl = streamGraph as StreamGraphImpl
            // The Tuple6 positions written here must match the casts in the kind-5 branch;
            // changing one side alone breaks the other.
            val controllerParts = Tuple6()
            controllerParts.first = graphHandle
            controllerParts.second = graphConfig
            controllerParts.third = graphProcessor
            controllerParts.fourth = streamGraphImpl
            controllerParts.fifth = surfaceTracker
            controllerParts.sixth = backend
            // The pipe component comes from the backend's component reference rather than this
            // holder, so controllers are built against the backend's pipe.
            val parentComponent = componentRef.value as PipeComponent
            val component = ControllerComponent()
            component.parent = parentComponent
            component.config = controllerParts
            // Scope, device factory, session factory and controller holders are wrapped with
            // Memoized.wrap; the per-API factory holders in slots 4 to 8 are plain, and slot 3
            // calls them directly.
            component.scopeProvider = Memoized.wrap(ProviderHolder(parentComponent, component, 1, 5))
            component.deviceFactoryProvider = Memoized.wrap(ProviderHolder(parentComponent, component, 2, 5))
            // These session-factory holders all share the same parent and component; slot 3 picks
            // one of them at run time.
            component.androidMProvider = ProviderHolder(parentComponent, component, 4, 5)
            component.androidMHighSpeedProvider = ProviderHolder(parentComponent, component, 5, 5)
            component.androidNProvider = ProviderHolder(parentComponent, component, 6, 5)
            component.androidPProvider = ProviderHolder(parentComponent, component, 7, 5)
            component.androidExtensionProvider = ProviderHolder(parentComponent, component, 8, 5)
            // The session factory is wrapped, so the SDK and mode choice of slot 3 goes through
            // the wrapper the controller receives.
            component.sessionFactoryProvider = Memoized.wrap(ProviderHolder(parentComponent, component, 3, 5))
            component.controllerProvider = Memoized.wrap(ProviderHolder(parentComponent, component, 0, 5))
            // Getting the controller now forces creation of the scope, device factory and session
            // factory it depends on.
            val cameraController = (component.controllerProvider as Provider).get() as CameraController
            // Adding to the backend's controller list is done under the backend lock, because
            // other graphs may register controllers at the same time.
            synchronized(backend.lock) {
              backend.controllers.add(cameraController)
            }
            Checks.notNull(cameraController)
            result = cameraController
          }
          // The surface tracker shares the stream graph's surface map and the lazy controller
          // reference, so surfaces can be handed on once the controller exists.
          9 -> {
            val streamGraph = (extra as GraphComponent).streamGraphProvider.get() as StreamGraphImpl
            val controllerRef = (extra as GraphComponent).controllerRef
            val surfaceManager = (holder as PipeComponent).surfaceManagerProvider.get() as CameraSurfaceManager
            val surfaces = streamGraph.surfaceMap
            result = SurfaceTracker(streamGraph, controllerRef, surfaceManager, surfaces)
          }
          // A new, empty frame capture queue on each call.
          10 -> result = FrameCaptureQueue()
          // Two loops each take three samples and keep the smallest delta: one times a wall-clock
          // read with elapsedRealtimeNanos, the other times an elapsedRealtimeNanos read with
          // nanoTime.
          11 -> {
            // Samples clock read latencies; the measured values are not kept.
            var minNanoDelta = Long.MAX_VALUE
            var minRealtimeDelta = Long.MAX_VALUE
            for (i in 0 until 3) {
              val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
              System.currentTimeMillis()
              val delta = SystemClock.elapsedRealtimeNanos() - elapsedRealtimeNanos
              if (delta < minRealtimeDelta) {
                minRealtimeDelta = delta
              }
            }
            for (i in 0 until 3) {
              val nanoTime = System.nanoTime()
              SystemClock.elapsedRealtimeNanos()
              val nanoTime1 = System.nanoTime()
              val delta = nanoTime1 - nanoTime
              if (delta < minNanoDelta) {
                val midpoint = (nanoTime + nanoTime1) / 2
                minNanoDelta = delta
              }
            }
            result = SystemClockOffsets()
          }
          // The parameter controller and the updater in slot 15 receive the same three inputs:
          // store, processor and graph scope.
          12 -> {
            val parameterStore = (extra as GraphComponent).parameterStoreProvider.get() as ParameterStore
            val graphProcessor = (extra as GraphComponent).graphProcessorProvider.get() as GraphProcessor
            val scope = (extra as GraphComponent).scopeProvider.get() as CoroutineScope
            result = ParameterController(parameterStore, graphProcessor, scope)
          }
          13 -> result = ParameterStore()
          // The graph scope is a supervisor child of the pipe job that runs on the pipe threads'
          // dispatcher.
          14 -> {
            val threads = (holder as PipeComponent).threadsProvider.get() as Threads
            val job = (holder as PipeComponent).jobProvider.get() as Job
            // A cancelled pipe job also cancels this scope; a failing coroutine inside it does not
            // cancel its siblings.
            result = CoroutineScope(SupervisorJob(job) + (threads.dispatcher + CoroutineName("CXCP-Graph")))
          }
          15 -> {
            val parameterStore = (extra as GraphComponent).parameterStoreProvider.get() as ParameterStore
            val graphProcessor = (extra as GraphComponent).graphProcessorProvider.get() as GraphProcessor
            val scope = (extra as GraphComponent).scopeProvider.get() as CoroutineScope
            result = ParameterUpdater(parameterStore, graphProcessor, scope)
          }
          // The 3A controller combines the graph processor, metadata, the result cache from slot
          // 17 and the shared 3A listener.
          16 -> {
            val shared = Controller3A.SHARED
            val graphProcessor = (extra as GraphComponent).graphProcessorProvider.get() as GraphProcessor
            val metadata = (extra as GraphComponent).metadataProvider.get() as CameraMetadata
            val resultCache = (extra as GraphComponent).resultCacheProvider.get() as ResultCache
            val listener3A = (extra as GraphComponent).listener3AProvider.get() as Listener3A
            result = Controller3A(graphProcessor, metadata, resultCache, listener3A)
          }
          17 -> result = ResultCache()
          else -> {
            val id = slot
            throw AssertionError(id)
          }
        }
        return result
      }
      else -> {
        // Use-case branch: holder is the AppComponent and extra the UseCaseComponent. Most slots
        // return directly, and the few that can fall through end at the final return null.
        val app = holder as AppComponent
        val useCase = extra as UseCaseComponent
        val id = slot
        when (id) {
          // The camera adapter is built from the use-case manager, registry, state, threads and
          // camera state holder.
          0 -> {
            val config = useCase.config
            val manager = useCase.managerProvider.get() as UseCaseManager
            val registry = useCase.registryProvider.get() as UseCaseRegistry
            val useCaseState = useCase.useCaseStateProvider.get() as UseCaseState
            val threads = useCase.threadsProvider.get() as UseCaseThreads
            val state = useCase.stateProvider.get() as CameraStateHolder
            return CameraAdapter(config, manager, registry, useCaseState, threads, state)
          }
          // Builds the use-case manager. App parts supply the device source (position three), the
          // state registry (position five), the thread config (position six) and the Context
          // (position one).
          1 -> {
            val parts = app.parts
            val parts2 = app.parts
            val devices = parts.third as CameraDeviceSource
            Checks.notNull(devices)
            val stateRegistry = parts2.fifth as CameraStateRegistry
            Checks.notNull(stateRegistry)
            val componentParts = ValueHolder(app, useCase, 25, false)
            val profiles = useCase.profilesProvider.get() as ProfilesSource
            val exposure = useCase.exposureProvider.get() as ExposureControl
            // Collects nine control objects; the resulting set depends on their number after the
            // HashSet copy.
            val builder = SetBuilder(0)
            builder.add(useCase.zoomProvider.get())
            builder.add(useCase.aeProvider.get())
            builder.add(useCase.focusProvider.get())
            builder.add(useCase.flashProvider.get())
            builder.add(useCase.stillCaptureProvider.get())
            builder.add(useCase.torchProvider.get())
            builder.add(useCase.exposureProvider.get())
            builder.add(useCase.usageProvider.get())
            builder.add(useCase.cropProvider.get())
            val items = builder.items
            // Zero items give the empty set and one item a singleton; otherwise an unmodifiable
            // HashSet copy is used, which keeps one of any items that are equal.
            val controls: Set<*> = if (items.isEmpty()) Collections.EMPTY_SET
            else if (items.size == 1) Collections.singleton(items[0])
            else Collections.unmodifiableSet(HashSet(items))
            val pipeline = useCase.capturePipelineProvider.get() as CapturePipeline
            val state = useCase.stateProvider.get() as CameraStateHolder
            val controlRef = useCase.controlRef
            val threadsProvider = useCase.threadsProvider
            val registryProvider = useCase.registryProvider
            val displayInfo = useCase.displayInfoProvider.get() as DisplayInfo
            val properties = useCase.propertiesProvider.get() as CameraProperties
            val threadConfig = parts2.sixth as ThreadConfig
            val sessionManager = useCase.sessionManagerProvider.get() as CaptureSessionManager
            val context = parts2.first as Context
            val limits = DisplayLimits.Companion.of(context)
            return UseCaseManager(
              devices, stateRegistry, componentParts, profiles, exposure, controls, pipeline, state,
              controlRef, threadsProvider, registryProvider, displayInfo, properties, threadConfig,
              sessionManager, context, limits
            )
          }
          2 -> {
            val properties = useCase.propertiesProvider.get() as CameraProperties
            return CameraProfilesSource(properties)
          }
          3 -> {
            val config = useCase.config
            val metadata = useCase.metadataProvider.get() as CameraMetadata
            return CameraProperties(config, metadata)
          }
          // Looks up metadata for this use case's camera id among the app's devices.
          4 -> {
            val devices = app.parts.third as CameraDeviceSource
            Checks.notNull(devices)
            val config = useCase.config
            // Returns the lookup result directly. A DoNotDisturbException is logged (when error
            // logging is on) and the branch then falls through to return null.
            try {
              return MetadataLookup.find(devices.devices(), config.cameraId)
            } catch (e: DoNotDisturbException) {
              // The error log is guarded by LogConfig, so it is written only when error logging is
              // enabled.
              if (LogConfig.isErrorEnabled()) {
                Log.e("CXCP", "Failed to inject camera metadata: Do Not Disturb mode is on.")
              }
            }
          }
          5 -> {
            val metadata = useCase.metadataProvider.get() as CameraMetadata
            val flash = useCase.flashProvider.get() as FlashControl
            val threads = useCase.threadsProvider.get() as UseCaseThreads
            val requestListener = useCase.requestListenerProvider.get() as RequestListener
            return ExposureControl(metadata, flash, threads, requestListener)
          }
          // Chooses the flash behavior from two quirk sources, a device-wide one and a
          // camera-specific one.
          6 -> {
            val properties = useCase.propertiesProvider.get() as CameraProperties
            val cameraQuirks = useCase.quirksProvider.get() as CameraQuirks
            // The camera-specific quirk is found by class in the list from the quirks object.
            val autoFlashFails = cameraQuirks.quirks().contains(ImageCaptureFailWithAutoFlashQuirk::class.java)
            // Either quirk source turns on the auto-flash workaround; both must be absent for
            // normal auto-flash.
            val behavior = if (DeviceQuirks.get(CrashWhenTakingPhotoWithAutoFlashAEModeQuirk::class.java) != null || autoFlashFails)
              Behavior.AUTO_FLASH_WORKAROUND else Behavior.AUTO_FLASH_NORMAL
            val threads = useCase.threadsProvider.get() as UseCaseThreads
            return FlashControl(properties, behavior, threads)
          }
          7 -> {
            val metadata = useCase.metadataProvider.get() as CameraMetadata
            val streamConfig = useCase.streamConfigProvider.get() as StreamConfigurationMapCompat
            return CameraQuirks(metadata, streamConfig)
          }
          8 -> {
            val map = useCase.mapProvider.get() as StreamConfigurationMap?
            val sizeFilter = useCase.sizeFilterProvider.get() as OutputSizeFilter
            return StreamConfigurationMapCompat(map, sizeFilter)
          }
          // Reads the stream configuration map from the metadata. Null metadata skips this and
          // falls through to return null, which slot 8 then passes on as a null map.
          9 -> {
            // Metadata may be null here, unlike in the other slots that cast it.
            val metadata = useCase.metadataProvider.get() as CameraMetadata?
            if (metadata != null) {
              val key = CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP
              return (metadata as MetadataImpl).get(key) as StreamConfigurationMap?
            }
          }
          10 -> {
            val metadata = useCase.metadataProvider.get() as CameraMetadata
            val map = useCase.mapProvider.get() as StreamConfigurationMap?
            return OutputSizeFilter(metadata)
          }
          // Use-case threads run on the app's camera executor, wrapped as a coroutine dispatcher.
          11 -> {
            val config = useCase.config
            val executor = (app.parts.second as CameraExecutorHolder).executor
            val dispatcher = executor.asCoroutineDispatcher()
            // This SupervisorJob has no parent, unlike the graph and controller scopes, so nothing
            // outside this scope cancels it.
            val context = SupervisorJob() + dispatcher
            val name = "CXCP-UseCase-" + config.cameraId
            val scope = CoroutineScope(context.plus(CoroutineName(name)))
            return UseCaseThreads(scope, executor, dispatcher)
          }
          12 -> return RequestListener()
          13 -> {
            val zoomCompat = useCase.zoomCompatProvider.get() as ZoomCompat
            return ZoomControl(zoomCompat)
          }
          14 -> {
            val properties = useCase.propertiesProvider.get() as CameraProperties
            val threads = useCase.threadsProvider.get() as UseCaseThreads
            val requestListener = useCase.requestListenerProvider.get() as RequestListener
            return ZoomCompat(properties, threads, requestListener)
          }
          // Whether AE changes need the torch depends on the camera's torch-flash quirk.
          15 -> {
            val properties = useCase.propertiesProvider.get() as CameraProperties
            val flash = useCase.flashProvider.get() as FlashControl
            val threads = useCase.threadsProvider.get() as UseCaseThreads
            val torch = useCase.torchProvider.get() as TorchControl
            val cameraQuirks = useCase.quirksProvider.get() as CameraQuirks
            // The torch-required behavior is used only when the quirk class is present in the
            // camera's quirk list.
            val behavior = if (cameraQuirks.quirks().contains(TorchFlashRequiredFor3aUpdateQuirk::class.java))
              Behavior.TORCH_REQUIRED else Behavior.TORCH_NOT_REQUIRED
            return AeControl(properties, flash, threads, torch, behavior)
          }
          16 -> {
            val properties = useCase.propertiesProvider.get() as CameraProperties
            val flash = useCase.flashProvider.get() as FlashControl
            val threads = useCase.threadsProvider.get() as UseCaseThreads
            return TorchControl(properties, flash, threads)
          }
          // The AF region is flipped horizontally only when the camera reports the flip quirk; the
          // focus control also gets the flash, the threads and a crop helper.
          17 -> {
            val properties = useCase.propertiesProvider.get() as CameraProperties
            val cameraQuirks = useCase.quirksProvider.get() as CameraQuirks
            // The quirk check is by class in the camera's own quirk list, not in the device-wide
            // quirks.
            val behavior = if (cameraQuirks.quirks().contains(AfRegionFlipHorizontallyQuirk::class.java))
              Behavior.FLIP_AF_REGION else Behavior.KEEP_AF_REGION
            val flash = useCase.flashProvider.get() as FlashControl
            val threads = useCase.threadsProvider.get() as UseCaseThreads
            val cropCompat = useCase.createCropCompat()
            return FocusControl(properties, behavior, flash, threads, cropCompat)
          }
          18 -> {
            val ae = useCase.aeProvider.get() as AeControl
            val threads = useCase.threadsProvider.get() as UseCaseThreads
            return StillCaptureControl(ae, threads)
          }
          19 -> return UsageTracker()
          20 -> {
            val cropCompat = useCase.createCropCompat()
            return CropControl(cropCompat)
          }
          21 -> {
            val compat = useCase.captureCompatProvider.get() as CaptureCompat
            val threads = useCase.threadsProvider.get() as UseCaseThreads
            val requestListener = useCase.requestListenerProvider.get() as RequestListener
            return CapturePipeline(compat, threads, requestListener)
          }
          22 -> return CaptureCompat()
          23 -> return CameraStateHolder()
          24 -> {
            val properties = useCase.propertiesProvider.get() as CameraProperties
            val config = useCase.config
            val state = useCase.stateProvider.get() as CameraStateHolder
            val controlState = useCase.controlStateProvider.get() as ControlState
            val events = useCase.eventsProvider.get() as CaptureEvents
            val focus = useCase.focusProvider.get() as FocusControl
            val cameraQuirks = useCase.quirksProvider.get() as CameraQuirks
            val displayInfo = useCase.displayInfoProvider.get() as DisplayInfo
            val streamConfig = useCase.streamConfigProvider.get() as StreamConfigurationMapCompat
            val sessionTracker = useCase.sessionTrackerProvider.get() as SessionTracker
            val options = useCase.options
            return CameraInfoAdapter(
              properties, config, state, controlState, events, focus, cameraQuirks, displayInfo,
              streamConfig, sessionTracker, options
            )
          }
          25 -> {
            val crop = useCase.cropProvider.get() as CropControl
            val zoom = useCase.zoomProvider.get() as ZoomControl
            val torch = useCase.torchProvider.get() as TorchControl
            val exposure = useCase.exposureProvider.get() as ExposureControl
            return ControlState(crop, zoom, torch, exposure)
          }
          26 -> return CaptureEvents()
          // Reports the camera id string together with the quirks currently in the camera's list.
          27 -> {
            val cameraIdString = useCase.cameraIdProvider.get() as String
            val cameraQuirks = useCase.quirksProvider.get() as CameraQuirks
            val quirkList = cameraQuirks.quirks()
            return QuirkReport(cameraIdString, quirkList)
          }
          28 -> {
            val config = useCase.config
            val cameraId = config.cameraId
            Checks.notNull(cameraId)
            return cameraId
          }
          // The app component is initialized before the session tracker is made.
          29 -> {
            app.initialize()
            return SessionTracker()
          }
          // The capture session manager takes the thread config from app parts position six and
          // the ticker from position four; a null ticker fails the check.
          30 -> {
            val events = useCase.eventsProvider.get() as CaptureEvents
            val requestListener = useCase.requestListenerProvider.get() as RequestListener
            val config = useCase.config
            val cameraQuirks = useCase.quirksProvider.get() as CameraQuirks
            val profiles = useCase.profilesProvider.get() as ProfilesSource
            val flashOptions = useCase.createFlashOptions()
            val metadata = useCase.metadataProvider.get() as CameraMetadata
            val parts = app.parts
            val threadConfig = parts.sixth as ThreadConfig
            val ticker = parts.fourth as Ticker
            Checks.notNull(ticker)
            return CaptureSessionManager(
              events, requestListener, config, cameraQuirks, profiles, flashOptions, metadata,
              threadConfig, ticker
            )
          }
          // The control adapter collects every control plus profiles, pipeline, manager, threads
          // and usage tracking.
          31 -> {
            val properties = useCase.propertiesProvider.get() as CameraProperties
            val zoom = useCase.zoomProvider.get() as ZoomControl
            val ae = useCase.aeProvider.get() as AeControl
            val focus = useCase.focusProvider.get() as FocusControl
            val stillCapture = useCase.stillCaptureProvider.get() as StillCaptureControl
            val torch = useCase.torchProvider.get() as TorchControl
            val exposure = useCase.exposureProvider.get() as ExposureControl
            val crop = useCase.cropProvider.get() as CropControl
            val profiles = useCase.profilesProvider.get() as ProfilesSource
            val pipeline = useCase.capturePipelineProvider.get() as CapturePipeline
            val manager = useCase.managerProvider.get() as UseCaseManager
            val threads = useCase.threadsProvider.get() as UseCaseThreads
            val usage = useCase.usageProvider.get() as UsageTracker
            return CameraControlAdapter(
              properties, zoom, ae, focus, stillCapture, torch, exposure, crop, profiles, pipeline,
              manager, threads, usage
            )
          }
          else -> throw AssertionError(id)
        }
        // Reached only by slots 4 and 9 when they produce no value.
        return null
      }
    }
  }

  /**
   * Reads the content sensitivity of the view whose id is in slot on SDK 35 and later; older
   * versions report 2 without looking up any view.
   */
  fun getPages(): Int {
    val id = slot
    // The view is found through the Activity in holder, and a missing id throws
    // IllegalArgumentException.
    if (Build.VERSION.SDK_INT >= 35) {
      val flutterView = (holder as Activity).findViewById<View>(id)
        ?: throw IllegalArgumentException(TextUtil.wrap(id, "FlutterView with ID ", "not found"))
      return flutterView.contentSensitivity
    }
    // Returned for every SDK below 35, whatever the view id.
    return 2
  }

  /**
   * Reads the ImageView styleable attributes. Index 1 is the source drawable used when the view
   * has none, index 2 is the tint list and index 3 is the tint mode.
   */
  fun applyImageAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
    val iv = holder as ImageView
    val ctx = iv.context
    val styleable = Styleables.imageView
    val styled = StyledAttributes.obtain(ctx, attrs, styleable, defStyleAttr)
    val arr = styled.array as TypedArray
    // The attribute data is saved on the view before any value is read, with the same styleable
    // and defaults.
    ViewAttrs.saveAttributeData(iv, iv.context, styleable, attrs, styled.array as TypedArray, defStyleAttr)
    try {
      var dw: Drawable? = iv.drawable
      // An existing drawable wins; the attribute drawable is loaded only when the view has none
      // and the resource id is not -1.
      if (dw == null) {
        val res = arr.getResourceId(1, -1)
        if (res != -1) {
          dw = DrawableLoader.load(iv.context, res)
          if (dw != null) {
            iv.setImageDrawable(dw)
          }
        }
      }
      if (dw != null) {
        DrawableFixes.fix(dw)
      }
      // A tint list is set only when the attribute is present, so a missing attribute keeps the
      // view's current tint.
      if (arr.hasValue(2)) {
        iv.imageTintList = styled.getColorStateList(2)
      }
      // The tint mode integer is parsed with a null default, and -1 stands for an unset value.
      if (arr.hasValue(3)) {
        iv.imageTintMode = DrawableFixes.parseTintMode(arr.getInt(3, -1), null)
      }
    } finally {
      // Recycled in finally so the typed array is released even when loading a drawable or a tint
      // throws.
      styled.recycle()
    }
  }

  /**
   * Configure step of the open sequence; nothing needs to be done here.
   */
  fun onConfigure(db: SqlDatabase) {
  }

  /**
   * Creates a fresh schema. A database that already holds objects besides android_metadata is
   * treated as pre-packaged and must pass schema validation.
   */
  @Throws(IOException::class)
  fun createSchema(db: SqlDatabase) {
    val delegate = extra as OpenDelegate
    // Counts sqlite_master rows other than android_metadata; zero means no user objects exist yet.
    val isEmptyDatabase = db.query("SELECT count(*) FROM sqlite_master WHERE name != 'android_metadata'").use { cursor ->
      cursor.moveToFirst() && cursor.getInt(0) == 0
    }
    // Tables are created before validation, so a pre-packaged file is checked after any missing
    // tables have been added.
    OpenDelegate.createAllTables(db)
    // A database that was empty needs no validation, because every table was just created here.
    if (!isEmptyDatabase) {
      val result = OpenDelegate.validateSchema(db)
      if (!result.isValid) {
        throw IllegalStateException("Pre-packaged database has an invalid schema: " + result.expectedFoundMsg)
      }
    }
    // Row 42 of room_master_table stores the schema identity hash, which validateSchema compares
    // on the next open.
    db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
    db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7d73d21f1bd82c9e5268b6dcf9fde2cb')")
    val database: WorkDatabase = delegate.owner as WorkDatabase_Impl
    val callbacks = database.mCallbacks
    if (callbacks != null) {
      val size = callbacks.size
      for (i in 0 until size) {
        database.mCallbacks[i] as CleanupCallback
      }
    }
  }

  /**
   * Open step: checks the identity hash, or validates a pre-packaged schema, then sets up foreign
   * keys and the invalidation tracker and prunes old work rows.
   */
  @Throws(IOException::class)
  fun validateSchema(db: SqlDatabase) {
    // Whether room_master_table exists decides between a hash check and a full schema validation.
    val hasMasterTable = db.query("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name='room_master_table'").use { cursor ->
      cursor.moveToFirst() && cursor.getInt(0) != 0
    }
    // With a master table, only the stored identity hash is compared; the table structure is not
    // inspected.
    if (hasMasterTable) {
      val identityHash = db.query(SimpleQuery("SELECT identity_hash FROM room_master_table WHERE id = 42 LIMIT 1")).use { cursor ->
        if (cursor.moveToFirst()) cursor.getString(0) else null
      }
      // Two hashes are accepted; any other value, including a missing row (null), throws with the
      // expected hash in the message.
      if ("7d73d21f1bd82c9e5268b6dcf9fde2cb" != identityHash && "3071c8717539de5d5353f4c8cd59a032" != identityHash) {
        throw IllegalStateException(
          StringUtils.concat(
            "Room cannot verify the data integrity. Looks like you've changed schema but forgot to update the version number. You can simply fix this by increasing the version number. Expected identity hash: 7d73d21f1bd82c9e5268b6dcf9fde2cb, found: ",
            identityHash
          )
        )
      }
    } else {
      // No master table means an unknown database, so the schema is validated before the identity
      // row is written.
      val result = OpenDelegate.validateSchema(db)
      if (!result.isValid) {
        throw IllegalStateException("Pre-packaged database has an invalid schema: " + result.expectedFoundMsg)
      }
      db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
      db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7d73d21f1bd82c9e5268b6dcf9fde2cb')")
    }
    // The database is attached to the owning WorkDatabase_Impl before the tracker runs.
    val delegate = extra as OpenDelegate
    (delegate.owner as WorkDatabase_Impl).mDatabase = db
    // Foreign keys are switched on for this connection each time it opens.
    db.execSQL("PRAGMA foreign_keys = ON")
    val tracker = (delegate.owner as WorkDatabase_Impl).invalidationTracker
    // Tracker setup runs under the tracker lock, so the temp table and triggers are created only
    // once per tracker.
    synchronized(tracker.lock) {
      // A second setup attempt is only logged; the existing tracker state is kept.
      if (tracker.initialized) {
        Log.e("ROOM", "Invalidation tracker is initialized twice :/.")
      } else {
        db.execSQL("PRAGMA temp_store = MEMORY;")
        db.execSQL("PRAGMA recursive_triggers='ON';")
        db.execSQL("CREATE TEMP TABLE room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)")
        tracker.syncTriggers(db)
        tracker.cleanupStatement = db.compileStatement("UPDATE room_table_modification_log SET invalidated = 0 WHERE invalidated = 1")
        tracker.initialized = true
      }
    }
    // Runs the pruning delete once for each registered callback, each inside its own transaction.
    val callbacks = (delegate.owner as WorkDatabase_Impl).mCallbacks
    if (callbacks != null) {
      val size = callbacks.size
      for (i in 0 until size) {
        (delegate.owner as WorkDatabase_Impl).mCallbacks[i] as CleanupCallback
        // The transaction makes the delete all-or-nothing; endTransaction in finally rolls it back
        // when setTransactionSuccessful was never reached.
        db.beginTransaction()
        try {
          // Deletes work specs in states 2, 3 or 5 whose enqueue time plus retention is older than
          // now minus Pruning.THRESHOLD_MILLIS, but only when no spec outside those states still
          // depends on them.
          db.execSQL(
            "DELETE FROM workspec WHERE state IN (2, 3, 5) AND (last_enqueue_time + minimum_retention_duration) < " +
              (System.currentTimeMillis() - Pruning.THRESHOLD_MILLIS) +
              " AND (SELECT COUNT(*)=0 FROM dependency WHERE     prerequisite_id=id AND     work_spec_id NOT IN         (SELECT id FROM workspec WHERE state IN (2, 3, 5)))"
          )
          db.setTransactionSuccessful()
        } finally {
          db.endTransaction()
        }
      }
    }
    // Clears the config or callback reference held for the open sequence.
    holder = null
  }

  /**
   * Upgrades or downgrades the schema along a chain of registered migrations. When no chain
   * exists, it either rebuilds every table or throws.
   */
  @Throws(IOException::class)
  fun migrate(db: SqlDatabase, oldVersion: Int, newVersion: Int) {
    val delegate = extra as OpenDelegate
    // With no DbConfig, path search is skipped and the fallback below finds no config either, so
    // the method throws.
    val config = holder as DbConfig?
    if (config != null) {
      val container = config.migrationContainer
      // Walks the registered migrations from oldVersion towards newVersion; null when no path exists.
      val path: List<Any?>? = if (oldVersion != newVersion) {
        // The search is greedy: from each version it takes the longest allowed jump toward
        // newVersion, and it returns null when some version has no usable step.
        run {
          // Equal versions never reach here; they use the empty path and still pass validation and
          // the hash write.
          val upgrade = newVersion > oldVersion
          val steps = ArrayList<Any?>()
          var current = oldVersion
          // The loop ends once current reaches newVersion, which every chosen step guarantees
          // because targets never pass it.
          while (if (upgrade) current < newVersion else current > newVersion) {
            @Suppress("UNCHECKED_CAST")
            val targets = (container.migrations as Map<Int, TreeMap<Int, Any?>?>)[current]
            var found = false
            if (targets != null) {
              // Upgrades scan targets from highest to lowest, and downgrades from lowest to
              // highest, so the first allowed target is the farthest step.
              val keys: MutableSet<Int> = if (upgrade) targets.descendingKeySet() else targets.keys
              for (target in keys) {
                if (upgrade) {
                  // For an upgrade the target must lie in current+1 to newVersion. For example,
                  // from 1 toward 4 with targets 2, 3 and 5, 5 is skipped and 3 is chosen.
                  if (current + 1 > target || target > newVersion) {
                    continue
                  }
                } else {
                  // For a downgrade the target must lie in newVersion to current-1. For example,
                  // from 5 toward 2 with targets 1, 2 and 4, 1 is skipped and 2 is chosen.
                  if (newVersion > target || target >= current) {
                    continue
                  }
                }
                steps.add(targets[target]!!)
                current = target
                found = true
                break
              }
            }
            // A dead end at any version makes the whole path null, which sends control to the
            // destructive fallback.
            if (!found) {
              return@run null
            }
          }
          steps
        }
      } else {
        emptyList()
      }
      if (path != null) {
        // All trigger names are read first, so the drops below do not run while the cursor is
        // open.
        val triggers = buildList<String> {
          db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { cursor ->
            while (cursor.moveToNext()) {
              add(cursor.getString(0))
            }
          }
        }
        // Only triggers with the FTS content-sync prefix are dropped before the migrations run.
        for (triggerName in triggers) {
          if (triggerName.startsWith("room_fts_content_sync_")) {
            db.execSQL("DROP TRIGGER IF EXISTS $triggerName")
          }
        }
        // Migrations run in path order against the same connection.
        for (migration in path) {
          (migration as SchemaMigration).migrate(db)
        }
        // The result is validated against the expected schema; a mismatch throws and the hash is
        // not written.
        val result = OpenDelegate.validateSchema(db)
        if (!result.isValid) {
          throw IllegalStateException("Migration didn't properly handle: " + result.expectedFoundMsg)
        }
        // The identity row is written only after a valid migration, so the next open passes the
        // hash check.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7d73d21f1bd82c9e5268b6dcf9fde2cb')")
        return
      }
    }
    // Reached when there is no path or no config; the config then decides whether destroying the
    // data is allowed.
    val configuration = holder as DbConfig?
    if (configuration != null) {
      // Migration is required only when requireMigration is set and the step is not a downgrade
      // with destructive downgrade allowed. For example, 5 to 3 with that allowance is not
      // required, and 2 to 3 with 2 in notRequiredFrom is not required either.
      val migrationRequired =
        if ((oldVersion <= newVersion || !configuration.allowDestructiveDowngrade) && configuration.requireMigration) {
          val notRequiredFrom = configuration.migrationNotRequiredFrom
          notRequiredFrom == null || !notRequiredFrom.contains(oldVersion)
        } else {
          false
        }
      // When migration is not required, every table is dropped and created again, so all stored
      // data is lost.
      if (!migrationRequired) {
        db.execSQL("DROP TABLE IF EXISTS `Dependency`")
        db.execSQL("DROP TABLE IF EXISTS `WorkSpec`")
        db.execSQL("DROP TABLE IF EXISTS `WorkTag`")
        db.execSQL("DROP TABLE IF EXISTS `SystemIdInfo`")
        db.execSQL("DROP TABLE IF EXISTS `WorkName`")
        db.execSQL("DROP TABLE IF EXISTS `WorkProgress`")
        db.execSQL("DROP TABLE IF EXISTS `Preference`")
        val database: WorkDatabase = delegate.owner as WorkDatabase_Impl
        val callbacks = database.mCallbacks
        if (callbacks != null) {
          val size = callbacks.size
          for (i in 0 until size) {
            database.mCallbacks[i] as CleanupCallback
          }
        }
        // Tables are recreated after the drops; no identity hash row is written here.
        OpenDelegate.createAllTables(db)
        return
      }
    }
    // Reached when a migration is required but no path was found, or when there is no config.
    throw IllegalStateException(
      "A migration from $oldVersion to $newVersion was required but not found. Please provide the necessary Migration path via RoomDatabase.Builder.addMigration(Migration ...) or allow for destructive migrations via one of the RoomDatabase.Builder.fallbackToDestructiveMigration* methods."
    )
  }

  /**
   * Appends one key/value pair to the flat array, where pair n sits at indexes 2n and 2n+1 and
   * slot counts the pairs.
   */
  fun putPair(key: Any?, value: Any?) {
    // For example, slot 3 needs 8 entries; an array of 6 grows to CapacityMath.expandedCapacity(6,
    // 8) before the write.
    val needed = (slot + 1) * 2
    @Suppress("UNCHECKED_CAST")
    val entries = holder as Array<Any?>
    if (needed > entries.size) {
      holder = Arrays.copyOf(entries, CapacityMath.expandedCapacity(entries.size, needed))
    }
    // Null keys or values are checked after growing and before the write, so a rejected pair
    // leaves slot and the stored pairs unchanged.
    EntryChecks.checkEntryNotNull(key, value)
    @Suppress("UNCHECKED_CAST")
    val m = holder as Array<Any?>
    val count = slot
    // The new pair goes right after the existing slot pairs; slot rises only after both entries
    // are written.
    val i = count * 2
    m[i] = key
    m[i + 1] = value
    slot = count + 1
  }

  /**
   * Adds every entry of the set in iteration order, growing the array once up front for all of
   * them.
   */
  fun putAll(entrySet: Set<*>?) {
    if (entrySet != null) {
      val count = slot
      // For example, 2 stored pairs and a 3-entry set need 10 entries, so growing once avoids
      // repeated copies in putPair.
      val needed = (entrySet.size + count) * 2
      @Suppress("UNCHECKED_CAST")
      val entries = holder as Array<Any?>
      if (needed > entries.size) {
        holder = Arrays.copyOf(entries, CapacityMath.expandedCapacity(entries.size, needed))
      }
    }
    // putPair still checks capacity and nulls for each entry, but after the up-front growth it
    // never copies again.
    @Suppress("UNCHECKED_CAST")
    for (entry in entrySet as Set<Map.Entry<*, *>>) {
      putPair(entry.key, entry.value)
    }
  }

  /**
   * Sets the content sensitivity of the view with the id in slot, then invalidates the view so the
   * change is redrawn.
   */
  fun setContentSensitivity(newValue: Int) {
    val id = slot
    // Below SDK 35 this throws, so callers need to check support first.
    if (Build.VERSION.SDK_INT < 35) {
      throw IllegalStateException("isSupported() should be called before attempting to set content sensitivity as it is not supported on this device.")
    }
    val flutterView = (holder as Activity).findViewById<View>(id)
      ?: throw IllegalArgumentException(TextUtil.wrap(id, "FlutterView with ID ", "not found"))
    // An unchanged value returns early, so the view is not invalidated.
    if (flutterView.contentSensitivity == newValue) {
      return
    }
    flutterView.contentSensitivity = newValue
    flutterView.invalidate()
  }

  /**
   * Appends a String key and FieldValue pair to the flat array the same way putPair does, but
   * without its null check.
   */
  fun putEntry(key: String, value: FieldValue) {
    val sz = slot + 1
    @Suppress("UNCHECKED_CAST")
    val v = holder as Array<Any?>
    val length = v.size
    // The array needs 2 × (slot + 1) entries; for example, with 4 pairs stored in an 8-entry
    // array, 10 entries are needed and the array grows.
    if (sz + sz > length) {
      holder = Arrays.copyOf(v, CapacityMath.expandedCapacity(length, sz + sz))
    }
    @Suppress("UNCHECKED_CAST")
    val data = holder as Array<Any?>
    val count = slot
    val s = count + count
    data[s] = key
    data[s + 1] = value
    slot = count + 1
  }

  /**
   * Adds a tagged lifecycle callback. After dispatchCreate has set slot to 1, the new callback is
   * also posted to the main looper so it can catch up.
   */
  fun registerCallback(key: String, callback: LifecycleCallback) {
    @Suppress("UNCHECKED_CAST")
    val lifecycleCallbacks = holder as MutableMap<String, LifecycleCallback>
    // Tags are unique; registering the same tag twice throws and keeps the first callback.
    if (lifecycleCallbacks.containsKey(key)) {
      // 59 is the combined length of the two fixed message parts (27 and 32 characters), so the
      // builder holds the whole message without growing.
      val capacity = key.length + 59
      val message = TextUtil.appendAll(StringBuilder(capacity), "LifecycleCallback with tag ", key, " already added to this fragment.")
      throw IllegalArgumentException(message)
    }
    lifecycleCallbacks[key] = callback
    // Slot 0 means creation has not been dispatched yet, so the callback will receive onCreate
    // from dispatchCreate instead.
    if (slot > 0) {
      val mainLooper = Looper.getMainLooper()
      PlayServicesHandler(mainLooper, 3).post(CallbackTask(this, callback, key, 10))
    }
  }

  /**
   * Marks creation as done and stores the saved state, then gives each callback the sub-bundle
   * stored under its own tag.
   */
  fun dispatchCreate(param: Bundle?) {
    slot = 1
    extra = param
    @Suppress("UNCHECKED_CAST")
    for ((key, callback) in holder as Map<String, LifecycleCallback>) {
      // A null state gives every callback null, and a tag missing from the bundle also gives that
      // callback null.
      callback.onCreate(if (param != null) param.getBundle(key) else null)
    }
  }

  /**
   * Creates and starts a looper thread with slot as its priority, then makes a Handler on that
   * looper for post2.
   */
  override fun start() {
    val thread = HandlerThread("Sqflite", slot)
    holder = thread
    thread.start()
    // The looper is read after start(), because HandlerThread.getLooper waits until the thread has
    // prepared it.
    extra = Handler((holder as HandlerThread).looper)
  }

  /**
   * Saves each callback's state into a fresh Bundle filed under its tag; a null target saves
   * nothing.
   */
  fun dispatchSaveInstanceState(param: Bundle?) {
    if (param != null) {
      @Suppress("UNCHECKED_CAST")
      for ((key, callback) in holder as Map<String, LifecycleCallback>) {
        // Each callback gets its own Bundle, so callbacks cannot overwrite each other's keys.
        val state = Bundle()
        callback.onSaveInstanceState(state)
        param.putBundle(key, state)
      }
    }
  }

  /**
   * Points the shared packet buffer at the empty byte array, leaving it with no readable data.
   */
  override fun writePadding() {
    val buffer = extra as PacketBuffer
    val empty = Bytes.EMPTY
    buffer.reset(empty, empty.size)
  }

  /**
   * Generic provider holder used by the graph and controller branches: a is the parent component,
   * b the component, id the slot and kind the branch.
   */
  constructor(a: Any?, b: Any?, id: Int, kind: Int) {
    this.kind = kind
    holder = a
    extra = b
    slot = id
  }

  /**
   * Picks the starting payload by id, which also becomes kind: 2 leaves holder empty, 13 gets an
   * 8-entry pair array, and any other value gets a synchronized string-keyed map.
   */
  constructor(id: Int, int: Byte) {
    kind = id
    when (id) {
      // Kind 2 keeps holder null and slot 0.
      2 -> {
        return
      }
      // Eight entries hold four key/value pairs before the first growth.
      13 -> {
        holder = arrayOfNulls<Any?>(8)
        slot = 0
        return
      }
      else -> {
        // The map is wrapped with Collections.synchronizedMap, so single calls on it are
        // thread-safe; iteration still needs the caller to lock the map.
        holder = Collections.synchronizedMap(ArrayMap<String, Any?>(0))
        slot = 0
        return
      }
    }
  }

  /**
   * Open-helper role: slot holds the schema version, and the delegate is pointed back at this
   * instance through its owner field.
   */
  constructor(version: Int, callback: OpenCallback, delegate: OpenDelegate) {
    kind = 4
    holder = callback
    slot = version
    extra = delegate
    // The back reference is set during construction, so the delegate refers to this instance from
    // the start.
    delegate.owner = this
  }

  /**
   * Migration role: runs the (20, 12) constructor for kind 12, then stores the config used by
   * migrate and the delegate.
   */
  constructor(dbConfig: DbConfig?, delegate: OpenDelegate) : this(20, 12) {
    holder = dbConfig
    extra = delegate
  }

  /**
   * Tint and attribute role for the given ImageView.
   */
  constructor(arg: ImageView) {
    kind = 10
    slot = 0
    holder = arg
  }

  /**
   * Cursor lookup role: decrement searches the SparseArray in holder.
   */
  constructor(track: Track) {
    kind = 11
    holder = SparseArray<Any?>()
    extra = track
    // -1 means no lookup has run yet; decrement turns it into 0 on the first call.
    slot = -1
  }

  /**
   * Seeker role for the given PID, with a timestamp adjuster and its own packet buffer, which
   * seekTimestamp reuses on each call.
   */
  constructor(pid: Int, adjuster: TimestampAdjuster) {
    kind = 8
    slot = pid
    holder = adjuster
    extra = PacketBuffer()
  }

  /**
   * Loader role with default load options: a DefaultFactory made with 22, a count of 3 and slot 1.
   */
  constructor(loader: Loader) {
    kind = 7
    val options = LoadOptions()
    options.factory = DefaultFactory(22)
    options.count = 3
    extra = options
    holder = loader
    slot = 1
  }

  /**
   * Flat pair array sized for capacity pairs, so capacity 4 gives 8 entries and no pairs yet.
   */
  constructor(capacity: Int) {
    kind = 9
    holder = arrayOfNulls<Any?>(capacity * 2)
    slot = 0
  }

  /**
   * Store field role: holder is the Store, slot the id and extra the field name.
   */
  constructor(holder: Store, id: Int, field: String) {
    this.kind = 0
    this.holder = holder
    this.slot = id
    this.extra = field
  }
}
