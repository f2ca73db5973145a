// Stand-in for datatransport EventInternal: a stored event's payload, times and metadata; c() opens a builder.
package q7

class EventInternal(
    val transportName: String,
    val code: Int?,
    val payload: ByteArray,
    val eventMillis: Long,
    val uptimeMillis: Long,
    val metadata: Map<String, String>,
) {
    fun c(): Builder = Builder(this)

    class Builder(private val source: EventInternal) {
        private val metadata = LinkedHashMap(source.metadata)

        /** Adds one metadata entry. */
        fun j(name: String, value: String): Builder {
            metadata[name] = value
            return this
        }

        fun m(): EventInternal =
            EventInternal(source.transportName, source.code, source.payload, source.eventMillis, source.uptimeMillis, LinkedHashMap(metadata))
    }
}
