// Stand-in for Tink's shaded protobuf ByteString: an immutable byte sequence
package com.google.crypto.tink.shaded.protobuf

class ByteString private constructor(private val bytes: ByteArray) {
    fun toByteArray(): ByteArray = bytes.copyOf()

    companion object {
        @JvmStatic
        fun copyFrom(bytes: ByteArray, offset: Int, size: Int): ByteString = ByteString(bytes.copyOfRange(offset, offset + size))
    }
}
