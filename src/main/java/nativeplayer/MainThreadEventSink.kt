/*
 * Sends player events to a Flutter event channel as maps, posting them to the main looper when
 * dispatch is called from another thread. onListen stores the sink and onCancel clears it, so
 * events sent before listening or after cancelling are dropped.
 */
package nativeplayer

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.EventChannel

class MainThreadEventSink(private val kind: Int) : EventChannel.StreamHandler {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var sink: EventChannel.EventSink? = null

    override fun onListen(events: EventChannel.EventSink?) {
        sink = events
    }

    override fun onCancel() {
        sink = null
    }

    // Events are always delivered on the main thread.
    fun dispatch(type: String?, id: String, parameters: Map<String, Any?>?) {
        // kind 0 puts the id under "sessionId"; every other kind puts it under "contentId", with
        // the same type and parameters keys.
        when (kind) {
            0 -> {
                val event = mapOf(
                    "type" to type,
                    "sessionId" to id,
                    "parameters" to parameters,
                )
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    sink?.success(event)
                } else {
                    // The posted lambda reads sink when it runs, so a cancel between posting and
                    // running drops the event.
                    mainHandler.post { sink?.success(event) }
                }
            }
            else -> {
                val event = mapOf(
                    "type" to type,
                    "contentId" to id,
                    "parameters" to parameters,
                )
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    sink?.success(event)
                } else {
                    mainHandler.post { sink?.success(event) }
                }
            }
        }
    }
}
