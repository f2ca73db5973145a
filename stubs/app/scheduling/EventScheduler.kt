// Stand-in for datatransport DefaultScheduler: the registered backends by name, the guard it persists events under
// and the targets it scheduled an upload for.
package app.scheduling

import java.util.logging.Logger

class EventScheduler(@JvmField val backendRegistry: Map<String, Any>, @JvmField val guard: Any) {
    @JvmField val scheduled: MutableList<app.transport.TransportTarget> = ArrayList()

    companion object {
        @JvmField val LOGGER: Logger = Logger.getLogger("DefaultScheduler")
    }
}
