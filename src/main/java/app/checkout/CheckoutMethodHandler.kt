/*
 * Bundles unrelated callbacks in one class, with kind, receiver and argument chosen by whoever
 * constructs it. execute deletes transport events by id or records dropped-event counts. apply
 * loads a batch of persisted events and attaches their stored metadata. updateRenderFilter and
 * attachCompleter drive a camera surface processor's GL renderer. onMethodCall serves either the
 * checkout channel (open and close) or a recent-exits query that merges system exit records with
 * crash log files.
 */
package app.checkout

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Build
import androidx.concurrent.futures.CallbackToFutureAdapter
import crashlogs.CrashLogStore
import diagnostics.ExitReporter
import diagnostics.RecordComparator
import exits.ExitReasonLabels
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import androidx.camera.core.DynamicRange
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.NoOpRunnable
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.InitGlRendererRunnable
import androidx.camera.core.processing.util.GLUtils
import java.io.File
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.LinkedHashMap

/**
 * The kind field picks the branch in execute and onMethodCall: 1 and 0 have their own branches and
 * every other value takes the else branch. apply, updateRenderFilter and attachCompleter ignore
 * kind and cast receiver and argument directly.
 */
class CheckoutMethodHandler(
    val kind: Int,
    val receiver: Any?,
    val argument: Any?,
) : MethodChannel.MethodCallHandler,
    com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection,
    com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore.Function,
    CallbackToFutureAdapter.Resolver<Any?> {
    /**
     * Fixes kind to 5, so this instance answers execute and onMethodCall through their else
     * branches.
     */
    constructor(processor: DefaultSurfaceProcessor, settings: DynamicRange) : this(5, processor, settings) {
        val overrides: Map<*, *> = Collections.EMPTY_MAP
    }

    override fun execute(): Any? {
        when (kind) {
            1 -> {
                val uploader = receiver as com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
                val ids = argument as Iterable<*>
                val store = uploader.eventStore as com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
                // An empty id iterable skips the DELETE entirely, so no statement is compiled.
                if (ids.iterator().hasNext()) {
                    val statement = "DELETE FROM events WHERE _id in " + com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore.toIdList(ids)
                    store.getDb().compileStatement(statement).execute()
                }
                return null
            }
            else -> {
                val uploader = receiver as com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
                // Each entry needs a String key and an Int value; any other type throws
                // ClassCastException partway through the loop, after earlier entries were already
                // recorded.
                for (entry in (argument as HashMap<*, *>).entries) {
                    val counter = uploader.clientHealthMetricsStore as com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
                    // Every entry is recorded with the same INVALID_PAYLOD reason, whatever its
                    // key.
                    counter.recordLogEventDropped((entry.value as Int).toLong(), com.google.android.datatransport.runtime.firebase.transport.LogEventDroppedReason.INVALID_PAYLOD, entry.key as String)
                }
                return null
            }
        }
    }

    override fun apply(o: Any?): Any? {
        val store = receiver as com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
        val context = argument as com.google.android.datatransport.runtime.TransportContext
        val database = o as SQLiteDatabase
        val config = store.config
        // Takes up to config.loadBatchSize events for the requested priority, then fills the remaining room
        // from the other priorities in values() order.
        val events = store.loadEvents(database, context, config.loadBatchSize)

        for (priority in com.google.android.datatransport.Priority.values()) {
            // The requested priority was loaded first and is skipped here, so no event is fetched
            // twice.
            if (priority != context.priority) {
                // For example, with config.loadBatchSize = 100 and 70 events so far, at most 30 more are
                // fetched.
                val limit = config.loadBatchSize - events.size
                // Once the batch is full, no later priority is queried. For example, 100 of 100
                // gives a limit of 0 and the loop stops.
                if (limit <= 0) break

                val otherRequest = com.google.android.datatransport.runtime.TransportContext.builder()
                otherRequest.setBackendName(context.backendName)
                if (priority == null) {
                    throw NullPointerException("Null priority")
                }
                otherRequest.priority = priority
                // Backend name and extras are copied, so only the priority differs from the
                // original request.
                otherRequest.extras = context.extras
                events.addAll(store.loadEvents(database, otherRequest.build(), limit))
            }
        }

        val metadataMap = HashMap<Long, MutableSet<com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore.Metadata>>()
        // Builds a filter such as "event_id IN (5,9)" from the loaded events, in list order.
        val queryBuilder = StringBuilder("event_id IN (")
        for (i in 0 until events.size) {
            queryBuilder.append((events[i] as com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent).id)
            // A comma goes only between ids, never after the last one.
            if (i < events.size - 1) queryBuilder.append(',')
        }
        queryBuilder.append(')')

        // The column order here fixes the cursor indexes below: 0 is event_id, 1 is name and 2 is
        // value.
        val cursor =
            database.query(
                "event_metadata",
                arrayOf("event_id", "name", "value"),
                queryBuilder.toString(),
                null, null, null, null
            )
        // The finally block closes the cursor even when reading a row throws.
        try {
            while (cursor.moveToNext()) {
                val id = cursor.getLong(0)
                var set = metadataMap[id]
                // The first row seen for an event id creates its set, and later rows for that id
                // add to it.
                if (set == null) {
                    set = HashSet()
                    metadataMap[id] = set
                }
                set.add(com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore.Metadata(cursor.getString(1), cursor.getString(2)))
            }
        } finally {
            cursor.close()
        }

        // A ListIterator lets set() replace each event in place, so the returned order stays
        // requested priority first, then the others.
        val iterator = events.listIterator()
        while (iterator.hasNext()) {
            val existingEvent = iterator.next() as com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent
            val eventId = existingEvent.id
            // Events with no metadata rows are left exactly as loaded.
            if (!metadataMap.containsKey(eventId)) continue

            val params = existingEvent.event.toBuilder()
            for (item in metadataMap[eventId]!!) {
                params.addMetadata(item.key, item.value)
            }
            // The rebuilt event keeps its id and transport context; only the event payload gains
            // the metadata.
            iterator.set(com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent(eventId, existingEvent.transportContext, params.build()))
        }
        return events
    }

    fun updateRenderFilter(info: SurfaceRequest.TransformationInfo) {
        val processor = receiver as DefaultSurfaceProcessor
        val request = argument as SurfaceRequest
        var format = GLUtils.InputFormat.DEFAULT
        // YUV is chosen only when the request is 10-bit HDR and the transformation has a camera
        // transform; every other case uses DEFAULT.
        if (request.dynamicRange.is10BitHdr() && info.hasCameraTransform) {
            format = GLUtils.InputFormat.YUV
        }
        val renderer = processor.glRenderer
        // Both checks throw unless the renderer is initialized and this runs on its GL thread.
        GLUtils.checkInitializedOrThrow(renderer.initialized, true)
        GLUtils.checkGlThreadOrThrow(renderer.glThread)
        // The external texture is reactivated only when the format actually changes, so a repeated
        // call with the same format does nothing.
        if (renderer.currentInputFormat != format) {
            renderer.currentInputFormat = format
            renderer.activateExternalTexture(renderer.externalTextureId)
        }
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        val processor = receiver as DefaultSurfaceProcessor
        val settings = argument as DynamicRange
        val overrides: Map<*, *> = Collections.EMPTY_MAP
        // The completer is handed to the runnable; this method never completes it itself.
        processor.executeSafely(InitGlRendererRunnable(processor, settings, completer), NoOpRunnable(2))
        // CallbackToFutureAdapter uses the returned object only as a debug label for the future.
        return "Init GlRenderer"
    }

    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        when (kind) {
            0 -> {
                val plugin = receiver as CheckoutPlugin
                val owner = plugin.owner
                val channel = argument as MethodChannel
                val arguments = call.arguments
                val method = call.method
                // Both open and close reply exactly once: open through an error here, or later
                // through the result stored in the session.
                if (method == "open") {
                    val activity = plugin.activity
                    val options = arguments as? Map<*, *>
                    if (activity != null && options != null) {
                        val manager = plugin.manager!!
                        // API 28 is Android 9, so older devices are refused before any option is
                        // read.
                        if (Build.VERSION.SDK_INT < 28) {
                            result.error("unsupported", "Isolated checkout requires Android 9", null)
                        } else if (manager.activeSession != null) {
                            result.error("busy", "Checkout is closing", null)
                        } else {
                            val id = (options["id"] as? Number)?.toLong()
                            val checkoutId = options["checkoutId"] as? String
                            // A missing url parses from an empty string with no scheme, so it
                            // fails the https check below.
                            val url = Uri.parse((options["url"] as? String) ?: "")
                            val returnUrl = Uri.parse((options["returnUrl"] as? String) ?: "")
                            // A request passes only if id is a number, checkoutId is not blank,
                            // userId is a String, both URLs use https with non-blank hosts, and
                            // the return URL's checkout_id query parameter equals checkoutId.
                            if (id != null && checkoutId != null && !checkoutId.isBlank() &&
                                options["userId"] is String && url.scheme == "https"
                            ) {
                                val host = url.host
                                if (host != null && !host.isBlank() && returnUrl.scheme == "https") {
                                    val returnHost = returnUrl.host
                                    if (returnHost != null && !returnHost.isBlank() &&
                                        returnUrl.getQueryParameter("checkout_id") == checkoutId
                                    ) {
                                        // Keys are turned into strings while the entry order of
                                        // the incoming map is kept.
                                        val sessionOptions = LinkedHashMap<String, Any?>()
                                        for (entry in options.entries) {
                                            sessionOptions[entry.key.toString()] = entry.value
                                        }
                                        val checkoutSession =
                                            CheckoutSession(owner, id, sessionOptions, channel, result)
                                        // The session is set before the launch task is queued, so
                                        // a second open during launch gets "busy".
                                        manager.activeSession = checkoutSession
                                        // The queued task holds the activity only weakly, so it
                                        // does not keep a destroyed activity alive.
                                        val activityRef = WeakReference(activity)
                                        manager.executor.execute(
                                            CheckoutLaunchTask(manager, checkoutSession, activityRef, 0),
                                        )
                                        return
                                    }
                                }
                            }
                            // Every failed validation step ends at this one error.
                            result.error("invalid_request", "Invalid checkout", null)
                        }
                    } else {
                        result.error("unavailable", "Checkout unavailable", null)
                    }
                } else if (method == "close") {
                    // A non-numeric argument passes null as the id, and the call replies success
                    // whatever close does.
                    plugin.manager?.close(owner, (arguments as? Number)?.toLong())
                    result.success(null)
                } else {
                    result.notImplemented()
                }
            }
            else -> {
                val reporter = receiver as ExitReporter
                val crashLogs = argument as CrashLogStore
                if (call.method == "getRecentExits") {
                    // A missing sinceMs becomes 0, so every record with a positive timestamp is
                    // returned.
                    val since = call.argument<Number>("sinceMs")?.toLong() ?: 0L
                    val context = reporter.context
                    var exits: List<Map<String, Any?>> = emptyList()
                    // Below API 30, exits stays empty, but crash files are still read below.
                    if (Build.VERSION.SDK_INT >= 30) {
                        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                        if (manager != null) {
                            val infos =
                                runCatching {
                                    // In the Android API, pid 0 and maxNum 0 ask for all recorded
                                    // exits of this package; any exception yields an empty list.
                                    manager.getHistoricalProcessExitReasons(context.packageName, 0, 0)
                                }.getOrNull() ?: emptyList()
                            exits =
                                infos.filter { it.timestamp > since }.map { info ->
                                    val importance = info.importance
                                    val importanceLabel =
                                        when (importance) {
                                            RunningAppProcessInfo.IMPORTANCE_FOREGROUND -> "foreground"
                                            RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE -> "foreground_service"
                                            RunningAppProcessInfo.IMPORTANCE_VISIBLE -> "visible"
                                            RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE -> "perceptible"
                                            RunningAppProcessInfo.IMPORTANCE_SERVICE -> "service"
                                            RunningAppProcessInfo.IMPORTANCE_CACHED -> "cached"
                                            RunningAppProcessInfo.IMPORTANCE_GONE -> "gone"
                                            else -> "importance_$importance"
                                        }
                                    // Only the first 1200 characters of the trace are reported.
                                    val traceHead =
                                        runCatching {
                                            info.traceInputStream?.bufferedReader()?.use { reader ->
                                                val buffer = CharArray(1200)
                                                val read = reader.read(buffer, 0, 1200)
                                                // End of stream or an empty read gives null, and so
                                                // does any exception thrown while reading.
                                                if (read <= 0) null else String(buffer, 0, read)
                                            }
                                        }.getOrNull()
                                    mapOf(
                                        "timestampMs" to info.timestamp,
                                        "reason" to info.reason,
                                        "reasonLabel" to ExitReasonLabels.labelFor(info.reason),
                                        "status" to info.status,
                                        "importance" to info.importance,
                                        "importanceLabel" to importanceLabel,
                                        "description" to info.description,
                                        "processName" to info.processName,
                                        "pssKb" to info.pss,
                                        "rssKb" to info.rss,
                                        "traceHead" to traceHead,
                                    )
                                }
                        }
                    }

                    // Files with a timestamp newer than since are kept; older files and files with
                    // no readable timestamp are deleted from disk.
                    val crashFiles = ArrayList<Pair<Long, File>>()
                    for (file in crashLogs.crashFiles()) {
                        val timestamp = CrashLogStore.timestampOf(file)
                        if (timestamp != null && timestamp > since) {
                            crashFiles.add(timestamp to file)
                            continue
                        }
                        file.delete()
                    }

                    val crashes = ArrayList<Map<String, Any?>>()
                    // After sorting, at most 8 crash files are read.
                    for ((timestamp, file) in crashFiles.sortedWith(RecordComparator(4)).take(8)) {
                        // A file that cannot be read is skipped, not reported.
                        val text = runCatching { file.readText() }.getOrNull()
                        val entry =
                            if (text == null) {
                                null
                            } else {
                                // Crash entries use reason 4 and its label, with the first line of
                                // the file as the description and the whole text as traceHead.
                                mapOf(
                                    "timestampMs" to timestamp,
                                    "reason" to 4,
                                    "reasonLabel" to ExitReasonLabels.labelFor(4),
                                    "importanceLabel" to "unknown",
                                    "description" to text.lineSequence().first(),
                                    "traceHead" to text,
                                )
                            }
                        if (entry != null) {
                            crashes.add(entry)
                        }
                    }
                    // System exit records come first in the reply, followed by crash entries.
                    result.success(exits + crashes)
                } else {
                    result.notImplemented()
                }
            }
        }
    }
}
