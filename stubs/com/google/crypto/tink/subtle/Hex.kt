// Stand-in for Tink's Hex: lower-case hex encoding and strict decoding
package com.google.crypto.tink.subtle

object Hex {
    @JvmStatic
    fun decode(hex: String): ByteArray {
        require(hex.length % 2 == 0) { "Expected a string of even length" }
        return ByteArray(hex.length / 2) { i ->
            val high = Character.digit(hex[2 * i], 16)
            val low = Character.digit(hex[2 * i + 1], 16)
            require(high >= 0 && low >= 0) { "Not a hex string" }
            (high * 16 + low).toByte()
        }
    }

    @JvmStatic
    fun encode(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
}
