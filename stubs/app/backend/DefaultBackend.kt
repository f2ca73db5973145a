// Stand-in for datatransport TransportBackend: decorate adds the backend's metadata to an event.
package app.backend

import app.transport.EventRecord

class DefaultBackend(private val metadata: Map<String, String>) {
    fun decorate(event: EventRecord): EventRecord = event.copy(metadata = event.metadata + metadata)
}
