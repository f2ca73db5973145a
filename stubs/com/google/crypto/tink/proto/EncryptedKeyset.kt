// Stand-in for Tink's EncryptedKeyset proto: the encrypted keyset bytes and the plain keyset info
package com.google.crypto.tink.proto

import com.google.crypto.tink.Util
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLiteBuilder
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException

class EncryptedKeyset {
    var encryptedKeyset: ByteString? = null
    var keysetInfo: Util.KeysetInfo? = null

    /**
     * The bytes use this stub's own length-prefixed DataOutputStream layout rather than protobuf
     * wire format, so only this stub's parseFrom reads them back.
     */
    fun toByteArray(): ByteArray {
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).use { out ->
            val encrypted = encryptedKeyset?.toByteArray() ?: ByteArray(0)
            out.writeInt(encrypted.size)
            out.write(encrypted)
            val info = keysetInfo
            out.writeInt(info?.primaryKeyId ?: 0)
            out.writeInt(info?.keyInfos?.size ?: 0)
            info?.keyInfos?.forEach {
                out.writeInt(it.keyId)
                out.writeByte(it.status.ordinal)
                out.writeUTF(it.typeUrl)
            }
        }
        return bytes.toByteArray()
    }

    companion object {
        @JvmStatic
        fun newBuilder(): GeneratedMessageLiteBuilder = GeneratedMessageLiteBuilder(EncryptedKeyset()) { old ->
            EncryptedKeyset().also { (old as EncryptedKeyset).let { o -> it.encryptedKeyset = o.encryptedKeyset; it.keysetInfo = o.keysetInfo } }
        }

        @JvmStatic
        fun setEncryptedKeyset(message: EncryptedKeyset, encrypted: ByteString) {
            message.encryptedKeyset = encrypted
        }

        @JvmStatic
        fun setKeysetInfo(message: EncryptedKeyset, info: Util.KeysetInfo) {
            message.keysetInfo = info
        }

        /** Reads the encrypted keyset bytes; the keyset info that follows them is not needed. */
        @JvmStatic
        fun parseFrom(data: ByteArray): EncryptedKeyset {
            val input = DataInputStream(data.inputStream())
            try {
                val size = input.readInt()
                // A zero length is rejected here, while the real proto parses empty input to a
                // message with default fields.
                if (size <= 0 || size > input.available()) throw InvalidProtocolBufferException("invalid encrypted keyset")
                val encrypted = ByteArray(size).also { input.readFully(it) }
                return EncryptedKeyset().also { it.encryptedKeyset = ByteString.copyFrom(encrypted, 0, size) }
            } catch (e: InvalidProtocolBufferException) {
                throw e
            } catch (e: IOException) {
                throw InvalidProtocolBufferException("truncated encrypted keyset")
            }
        }
    }
}
