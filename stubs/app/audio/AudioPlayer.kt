// Stand-in for the media3 player part that owns the listener set AudioTrackCallback sends to.
package app.audio

import common.ListenerEvent
import java.util.concurrent.CopyOnWriteArrayList

class AudioPlayer {
    @JvmField val listeners = Listeners()

    /** media3 ListenerSet: send gives the event to every listener. */
    class Listeners {
        private val items = CopyOnWriteArrayList<Any?>()

        fun add(listener: Any?) {
            items.add(listener)
        }

        // eventFlag is ignored here, while media3's ListenerSet records it for its
        // iteration-finished callbacks.
        fun send(eventFlag: Int, event: ListenerEvent) {
            for (listener in items) event.invoke(listener)
        }
    }
}
