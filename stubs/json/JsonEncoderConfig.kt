// Stand-in for firebase-encoders-json: the encoders a JsonDataEncoderBuilder collected.
package json

import encoding.Encoder

class JsonEncoderConfig(
    @JvmField val objectEncoders: Map<Class<*>, Encoder>,
    @JvmField val valueEncoders: Map<Class<*>, Encoder> = emptyMap(),
    @JvmField val fallbackEncoder: Encoder? = null,
    @JvmField val ignoreNullValues: Boolean = false,
)
