// Stand-in for datatransport DefaultScheduler's critical-section lambdas; kind 4 persists the event and schedules
// its upload.
package app.collector

import app.scheduling.EventScheduler
import app.store.EventStore
import app.transport.TransportTarget

class GuardedAction(private val scheduler: EventScheduler, private val target: TransportTarget, private val event: Any, private val kind: Int) {
    fun execute(store: EventStore): Any? {
        store.events.getOrPut(target) { ArrayList() }.add(event)
        scheduler.scheduled.add(target)
        return null
    }
}
