// Stand-in for datatransport EventInternal: a stored event's payload, times and metadata; toBuilder() opens a builder.
package com.google.android.datatransport.runtime

class EventInternal(
    val transportName: String,
    val code: Int?,
    val payload: ByteArray,
    val eventMillis: Long,
    val uptimeMillis: Long,
    val metadata: Map<String, String>,
) {
    fun toBuilder(): Builder = Builder(this)

    class Builder(private val source: EventInternal) {
        private val metadata = LinkedHashMap(source.metadata)

        /** Adds one metadata entry. */
        fun addMetadata(name: String, value: String): Builder {
            metadata[name] = value
            return this
        }

        fun build(): EventInternal =
            EventInternal(source.transportName, source.code, source.payload, source.eventMillis, source.uptimeMillis, LinkedHashMap(metadata))
    }
}
