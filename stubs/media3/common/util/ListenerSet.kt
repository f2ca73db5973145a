// Stand-in for media3 ListenerSet: listeners of a player, added once each.
package media3.common.util

import java.util.concurrent.CopyOnWriteArrayList

class ListenerSet<T> : Iterable<T> {
    private val listeners = CopyOnWriteArrayList<T>()

    fun add(listener: T) {
        listeners.addIfAbsent(listener)
    }

    fun remove(listener: T) {
        listeners.remove(listener)
    }

    override fun iterator(): Iterator<T> = listeners.iterator()
}
