// Stand-in for datatransport EventInternal: one event's name and payload.
package app.transport

data class EventRecord(@JvmField val transportName: String, @JvmField val payload: ByteArray, @JvmField val metadata: Map<String, String> = emptyMap())
