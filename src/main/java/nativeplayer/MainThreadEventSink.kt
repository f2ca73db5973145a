package nativeplayer

import android.os.Handler
import android.os.Looper
import channel.EventStreamHandler
import zc.h_2

/**
 * A kind of 0 keys the id as "sessionId"; every other kind keys it as "contentId".
 */
class MainThreadEventSink(private val kind: Int) : EventStreamHandler {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var sink: h_2? = null

    override fun onListen(events: h_2?) {
        sink = events
    }

    override fun onCancel() {
        sink = null
    }

    // Events are always delivered on the main thread.
    fun dispatch(type: String?, id: String, parameters: Map<String, Any?>?) {
        when (kind) {
            0 -> {
                val event = mapOf(
                    "type" to type,
                    "sessionId" to id,
                    "parameters" to parameters,
                )
                // Delivers inline when already on the main thread, which keeps event order. A
                // posted event reads sink only when it runs, so a cancel before then drops it.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    sink?.b(event)
                } else {
                    mainHandler.post { sink?.b(event) }
                }
            }
            else -> {
                val event = mapOf(
                    "type" to type,
                    "contentId" to id,
                    "parameters" to parameters,
                )
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    sink?.b(event)
                } else {
                    mainHandler.post { sink?.b(event) }
                }
            }
        }
    }
}
