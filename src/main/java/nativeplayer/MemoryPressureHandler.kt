/*
 * A pool of player surface slots keyed by session id and kept in map order; trimming releases free
 * slots. Trim holds the shared lock and walks from the oldest entry. It skips slots still attached
 * to a session and stops once the map is within the limit.
 */
package nativeplayer

import player.PlayerHandle

/**
 * Pool of video surfaces, one slot per session in LRU order (first = least recently used). A slot whose
 * attachedSessionId is null is free.
 */
class MemoryPressureHandler {
    val slots: MutableMap<String, Slot> = LinkedHashMap()
    var factory: Any? = SurfaceFactory { PlayerHandle.create() }
    var capacity: Int = 3
    var level: Int = 0

    /** Same slots, under the name the session uses. */
    val entries: MutableMap<String, Slot> get() = slots

    /**
     * Releases free slots, oldest first, down to capacity; under memory pressure (level 1) every free slot.
     */
    fun trim() {
        synchronized(lock) {
            // Example: capacity 3 with five slots, the two oldest free, removes both and leaves
            // three.
            val limit = if (level > 0) 0 else capacity
            val iterator = slots.entries.iterator()
            while (iterator.hasNext() && slots.size > limit) {
                val slot = iterator.next().value
                if (slot.attachedSessionId != null) continue
                iterator.remove()
                slot.handle.release()
            }
            // The level is reset after each trim, so one pressure signal causes one full trim.
            level = 0
        }
    }

    fun flush() = trim()

    companion object {
        @Volatile
        var instance: MemoryPressureHandler? = null
        val lock = Any()
    }
}
