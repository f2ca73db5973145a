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

    private fun x7.h_2.addEvent(contextId: Long, name: String): Long = b().insert("events", null, ContentValues().apply {
        put("context_id", contextId); put("transport_name", name); put("timestamp_ms", 1L); put("uptime_ms", 2L)
        put("payload", name.toByteArray())
    })

    private fun x7.h_2.addContext(priority: n7.e_2): Long = b().insert("transport_contexts", null, ContentValues().apply {
        put("backend_name", "cct"); put("priority", priority.ordinal)
    })

    private fun x7.h_2.count(sql: String): Long = b().compileStatement(sql).simpleQueryForLong()

    @Test
    fun batchLoadsRequestedPriorityFirstThenDeletesAndCountsDropped() {
        val store = x7.h_2(context, null, x7.StoreConfig(3))
        store.addEvent(store.addContext(n7.e_2.VERY_LOW), "low1")
        val high = store.addContext(n7.e_2.HIGHEST)
        val normal = store.addContext(n7.e_2.DEFAULT)
        store.addEvent(normal, "normal1")
        val tagged = store.addEvent(high, "high1")
        store.addEvent(high, "high2")
        store.addEvent(normal, "normal2")
        store.b().insert("event_metadata", null, ContentValues().apply { put("event_id", tagged); put("name", "k"); put("value", "v") })

        val request = q7.i_2("cct", null, n7.e_2.HIGHEST)
        @Suppress("UNCHECKED_CAST")
        val events = CheckoutMethodHandler(3, store, request).apply_2(store.b()) as List<x7.b_2>
        assertEquals(listOf("high1", "high2", "normal1"), events.map { it.c.transportName })
        assertEquals(mapOf("k" to "v"), events[0].c.metadata)

        val uploader = f1.e_2(
            context, object : r7.e_2 {}, store, u5.b_2(context), Executors.newSingleThreadExecutor(), store,
            clock.SystemTimeSource(1), clock.SystemTimeSource(0), store,
        )
        store.runCriticalSection(CheckoutMethodHandler(1, uploader, events.take(2)))
        assertEquals(3L, store.count("SELECT COUNT(*) FROM events"))
        assertEquals(0L, store.count("SELECT COUNT(*) FROM event_metadata"))

        store.runCriticalSection(CheckoutMethodHandler(2, uploader, hashMapOf("src" to 2)))
        store.runCriticalSection(CheckoutMethodHandler(2, uploader, hashMapOf("src" to 3, "other" to 1)))
        assertEquals(5L, store.count("SELECT events_dropped_count FROM log_event_dropped WHERE log_source = 'src' AND reason = 5"))
        assertEquals(2L, store.count("SELECT COUNT(*) FROM log_event_dropped"))
    }

    @Test
    fun glRendererInitsOnGlThreadAndSwitchesToYuvOnlyForHdrWithTransform() {
        val processor = DefaultSurfaceProcessor()
        val init = CallbackToFutureAdapter.getFuture<Any?> { CheckoutMethodHandler(processor, DynamicRange(1, 8)).i(it) }
        assertNull(init.get(5, TimeUnit.SECONDS))
        val renderer = processor.glRenderer
        assertTrue(renderer.initialized.get())
        assertEquals(InputFormat.DEFAULT, renderer.currentInputFormat)

        fun switchOnGlThread(range: DynamicRange, transform: Boolean) {
            val done = CountDownLatch(1)
            processor.executeSafely({
                CheckoutMethodHandler(5, processor, SurfaceRequest(range)).updateRenderFilter(SurfaceRequest.TransformationInfo(transform))
                done.countDown()
            }, NoOpRunnable(2))
            assertTrue(done.await(5, TimeUnit.SECONDS))
        }
        switchOnGlThread(DynamicRange(3, 10), false)
        assertEquals(InputFormat.DEFAULT, renderer.currentInputFormat)
        switchOnGlThread(DynamicRange(3, 10), true)
        assertEquals(InputFormat.YUV, renderer.currentInputFormat)
        assertEquals(InputFormat.YUV, renderer.activeProgram)
        assertThrows(IllegalStateException::class.java) {
            CheckoutMethodHandler(5, processor, SurfaceRequest(DynamicRange(3, 10))).updateRenderFilter(SurfaceRequest.TransformationInfo(true))
        }
        processor.release()
    }
}
