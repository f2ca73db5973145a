// Stand-in for camera-pipe ZslControlImpl: its ring buffer of ZSL candidate images, newest first.
package capture

class CaptureHolder(onEvict: Any?) {
    @JvmField val imageQueue = RingBuffer(onEvict)

    class RingBuffer(@JvmField val onEvict: Any?) {
        @JvmField val lock = Any()
        @JvmField val queue = java.util.ArrayDeque<Any?>()

        /** Removes the oldest image. */
        fun dequeue(): Any? = synchronized(lock) { queue.pollLast() }
    }
}
