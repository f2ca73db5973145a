// Stand-in for media3 ListenerSet: listeners of a player, added once each.
package b3

import java.util.concurrent.CopyOnWriteArrayList

class ListenerSet<T> : Iterable<T> {
    private val listeners = CopyOnWriteArrayList<T>()

    /** add */
    fun a(listener: T) {
        listeners.addIfAbsent(listener)
    }

    /** remove */
    fun e(listener: T) {
        listeners.remove(listener)
    }

    override fun iterator(): Iterator<T> = listeners.iterator()
}
