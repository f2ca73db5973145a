// Stand-in for datatransport Transformer: an event to its wire form.
package serialization

interface Serializer {
    fun apply(value: Any?): Any?
}
