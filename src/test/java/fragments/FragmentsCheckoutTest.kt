/*
 * Tests two roles of CheckoutMethodHandler against real components, with the first constructor
 * argument choosing the action. Against an SQLiteEventStore, it loads a batch of persisted events
 * by priority, deletes sent events together with their metadata, and records dropped-event counts
 * inside the store's critical section. Against a DefaultSurfaceProcessor, it initializes the GL
 * renderer and, on the GL thread, switches the renderer's input format. Extension helpers insert
 * rows straight into the store's tables, so the test controls contexts, events and metadata
 * exactly.
 */
package fragments

import android.content.ContentValues
import androidx.camera.core.DynamicRange
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.NoOpRunnable
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.util.GLUtils.InputFormat
import androidx.concurrent.futures.CallbackToFutureAdapter
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import app.checkout.CheckoutMethodHandler
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import java.util.concurrent.*

@RunWith(RobolectricTestRunner::class)
class FragmentsCheckoutTest {
    private val context = RuntimeEnvironment.getApplication()

    // Inserts an event row directly and returns its row id. The timestamps are fixed and the
    // payload is the name's bytes.
    private fun com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore.addEvent(contextId: Long, name: String): Long = getDb().insert("events", null, ContentValues().apply {
        put("context_id", contextId); put("transport_name", name); put("timestamp_ms", 1L); put("uptime_ms", 2L)
        put("payload", name.toByteArray())
    })

    // Inserts a transport context for backend cct, storing the priority by its ordinal, and
    // returns its row id.
    private fun com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore.addContext(priority: com.google.android.datatransport.Priority): Long = getDb().insert("transport_contexts", null, ContentValues().apply {
        put("backend_name", "cct"); put("priority", priority.ordinal)
    })

    // Runs a query that yields a single number, such as a count.
    private fun com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore.count(sql: String): Long = getDb().compileStatement(sql).simpleQueryForLong()

    @Test
    fun batchLoadsRequestedPriorityFirstThenDeletesAndCountsDropped() {
        val store = com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore(context, null, com.google.android.datatransport.runtime.scheduling.persistence.EventStoreConfig(3))
        // A very-low-priority event on its own context, which the batch never reaches.
        store.addEvent(store.addContext(com.google.android.datatransport.Priority.VERY_LOW), "low1")
        val high = store.addContext(com.google.android.datatransport.Priority.HIGHEST)
        val normal = store.addContext(com.google.android.datatransport.Priority.DEFAULT)
        store.addEvent(normal, "normal1")
        val tagged = store.addEvent(high, "high1")
        store.addEvent(high, "high2")
        store.addEvent(normal, "normal2")
        // Metadata is attached to high1 only.
        store.getDb().insert("event_metadata", null, ContentValues().apply { put("event_id", tagged); put("name", "k"); put("value", "v") })

        val request = com.google.android.datatransport.runtime.TransportContext("cct", null, com.google.android.datatransport.Priority.HIGHEST)
        @Suppress("UNCHECKED_CAST")
        val events = CheckoutMethodHandler(3, store, request).apply(store.getDb()) as List<com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent>
        assertEquals(listOf("high1", "high2", "normal1"), events.map { it.event.transportName })
        // Metadata is joined back onto its event.
        assertEquals(mapOf("k" to "v"), events[0].event.metadata)

        val uploader = com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader(
            context, object : com.google.android.datatransport.runtime.backends.BackendRegistry {}, store, u5.b_2(context), Executors.newSingleThreadExecutor(), store,
            clock.SystemTimeSource(1), clock.SystemTimeSource(0), store,
        )
        // Action 1 deletes the given events. Deleting high1 and high2 leaves 3 of the 5 rows and
        // also removes high1's metadata row.
        store.runCriticalSection(CheckoutMethodHandler(1, uploader, events.take(2)))
        assertEquals(3L, store.count("SELECT COUNT(*) FROM events"))
        assertEquals(0L, store.count("SELECT COUNT(*) FROM event_metadata"))

        // Action 2 adds dropped counts per log source. The two calls add 2 and 3 for src, giving
        // 5, and one row for other, so the table has two rows.
        store.runCriticalSection(CheckoutMethodHandler(2, uploader, hashMapOf("src" to 2)))
        store.runCriticalSection(CheckoutMethodHandler(2, uploader, hashMapOf("src" to 3, "other" to 1)))
        assertEquals(5L, store.count("SELECT events_dropped_count FROM log_event_dropped WHERE log_source = 'src' AND reason = 5"))
        assertEquals(2L, store.count("SELECT COUNT(*) FROM log_event_dropped"))
    }

    @Test
    fun glRendererInitsOnGlThreadAndSwitchesToYuvOnlyForHdrWithTransform() {
        val processor = DefaultSurfaceProcessor()
        // Handing the completer to the handler makes the future complete with null once the
        // renderer is initialized.
        val init = CallbackToFutureAdapter.getFuture<Any?> { CheckoutMethodHandler(processor, DynamicRange(1, 8)).attachCompleter(it) }
        assertNull(init.get(5, TimeUnit.SECONDS))
        val renderer = processor.glRenderer
        assertTrue(renderer.initialized.get())
        assertEquals(InputFormat.DEFAULT, renderer.currentInputFormat)

        // Runs the filter update on the processor's GL thread and waits up to 5 seconds. The same
        // call made off that thread throws, as the last assertion shows.
        fun switchOnGlThread(range: DynamicRange, transform: Boolean) {
            val done = CountDownLatch(1)
            processor.executeSafely({
                CheckoutMethodHandler(5, processor, SurfaceRequest(range)).updateRenderFilter(SurfaceRequest.TransformationInfo(transform))
                done.countDown()
            }, NoOpRunnable(2))
            assertTrue(done.await(5, TimeUnit.SECONDS))
        }
        // The same range without a transform keeps DEFAULT; only with a transform does the
        // renderer switch to YUV and use the YUV program.
        switchOnGlThread(DynamicRange(3, 10), false)
        assertEquals(InputFormat.DEFAULT, renderer.currentInputFormat)
        switchOnGlThread(DynamicRange(3, 10), true)
        assertEquals(InputFormat.YUV, renderer.currentInputFormat)
        assertEquals(InputFormat.YUV, renderer.activeProgram)
        // Called from the test thread instead of the GL thread, the update throws.
        assertThrows(IllegalStateException::class.java) {
            CheckoutMethodHandler(5, processor, SurfaceRequest(DynamicRange(3, 10))).updateRenderFilter(SurfaceRequest.TransformationInfo(true))
        }
        processor.release()
    }
}
