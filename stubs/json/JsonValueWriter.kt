// Stand-in for firebase-encoders-json: JsonValueObjectEncoderContext, writes values as JSON. An object encoder gets
// this writer as its context and adds its fields by name.
package json

import android.util.Base64
import android.util.JsonWriter
import encoding.Encoder
import encoding.EncodingException
import java.io.Writer

class JsonValueWriter(
    writer: Writer,
    private val objectEncoders: Map<Class<*>, Encoder>,
    private val valueEncoders: Map<Class<*>, Encoder>,
    private val fallbackEncoder: Encoder?,
    private val ignoreNullValues: Boolean,
) {
    @JvmField val jsonWriter = JsonWriter(writer)

    fun add(name: String, value: Any?): JsonValueWriter {
        if (value == null && ignoreNullValues) return this
        jsonWriter.name(name)
        return add(value)
    }

    fun add(value: Any?): JsonValueWriter {
        when (value) {
            null -> jsonWriter.nullValue()
            is Boolean -> jsonWriter.value(value)
            is Number -> jsonWriter.value(value)
            is CharSequence -> jsonWriter.value(value.toString())
            is Enum<*> -> jsonWriter.value(value.name)
            is ByteArray -> jsonWriter.value(Base64.encodeToString(value, Base64.NO_WRAP))
            is Collection<*> -> {
                jsonWriter.beginArray()
                value.forEach { add(it) }
                jsonWriter.endArray()
            }
            is Map<*, *> -> {
                jsonWriter.beginObject()
                // Keys pass through toString here; firebase-encoders-json throws EncodingException
                // for a key that is not a String.
                value.forEach { (k, v) -> add(k.toString(), v) }
                jsonWriter.endObject()
            }
            else -> {
                val objectEncoder = objectEncoders[value.javaClass]
                if (objectEncoder != null) {
                    jsonWriter.beginObject()
                    objectEncoder.encode(value, this)
                    jsonWriter.endObject()
                } else {
                    (valueEncoders[value.javaClass] ?: fallbackEncoder
                        ?: throw EncodingException("Couldn't find encoder for type " + value.javaClass.canonicalName))
                        .encode(value, this)
                }
            }
        }
        return this
    }

    fun finish() {
        jsonWriter.flush()
    }
}
