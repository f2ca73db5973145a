// Stand-in for WorkManager ConstraintTracker: follows one system state and tells its listeners of each change.
package androidx.work.impl.constraints.trackers

abstract class ConstraintTracker<T> {
    private val listeners = LinkedHashSet<(T) -> Unit>()
    private var current: T? = null

    /** Reads the state from the system now. */
    abstract fun readSystemState(): T

    protected abstract fun startTracking()

    protected abstract fun stopTracking()

    /** A new listener gets the current state at once. */
    fun addListener(listener: (T) -> Unit) {
        val state = synchronized(listeners) {
            if (listeners.add(listener) && listeners.size == 1) {
                current = readSystemState()
                startTracking()
            }
            current
        }
        @Suppress("UNCHECKED_CAST")
        listener(state as T)
    }

    fun removeListener(listener: (T) -> Unit) {
        synchronized(listeners) {
            if (listeners.remove(listener) && listeners.isEmpty()) stopTracking()
        }
    }

    /** Stores a newly read state and tells the listeners when it changed. */
    fun update(state: T) {
        val targets = synchronized(listeners) {
            if (current == state) return
            current = state
            listeners.toList()
        }
        // Listeners run on the caller's thread here, while WorkManager's ConstraintTracker posts
        // them to its main-thread executor.
        for (listener in targets) listener(state)
    }
}
