// Stand-in for Tink's shaded protobuf ByteString: an immutable byte sequence
package com.google.crypto.tink.shaded.protobuf

class i_2 private constructor(private val bytes: ByteArray) {
    fun toByteArray(): ByteArray = bytes.copyOf()

    companion object {
        @JvmStatic
        fun g(bytes: ByteArray, offset: Int, size: Int): i_2 = i_2(bytes.copyOfRange(offset, offset + size))
    }
}
