// Stand-in for datatransport SQLiteEventStore as its SynchronizationGuard: runs a critical section under one lock and
// keeps the events persisted per backend.
package app.store

import app.collector.GuardedAction
import app.transport.TransportTarget

class EventStore {
    @JvmField val events: MutableMap<TransportTarget, MutableList<Any>> = LinkedHashMap()

    /**
     * This uses a monitor lock, where SQLiteEventStore uses a database transaction.
     */
    @Synchronized fun runCriticalSection(action: GuardedAction): Any? = action.execute(this)
}
