// Stand-in for Tink's EncryptedKeyset proto: the encrypted keyset bytes and the plain keyset info
package da

import com.google.crypto.tink.shaded.protobuf.g0_2
import com.google.crypto.tink.shaded.protobuf.i_2
import com.google.crypto.tink.shaded.protobuf.w_2
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException

class h1_2 {
    var encryptedKeyset: i_2? = null
    var keysetInfo: r9.s_2.KeysetInfo? = null

    fun e(): ByteArray {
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
        fun z(): w_2 = w_2(h1_2()) { old ->
            h1_2().also { (old as h1_2).let { o -> it.encryptedKeyset = o.encryptedKeyset; it.keysetInfo = o.keysetInfo } }
        }

        @JvmStatic
        fun w(message: h1_2, encrypted: i_2) {
            message.encryptedKeyset = encrypted
        }

        @JvmStatic
        fun x(message: h1_2, info: r9.s_2.KeysetInfo) {
            message.keysetInfo = info
        }

        /** Reads the encrypted keyset bytes; the keyset info that follows them is not needed. */
        @JvmStatic
        fun parse(data: ByteArray): h1_2 {
            val input = DataInputStream(data.inputStream())
            try {
                val size = input.readInt()
                if (size <= 0 || size > input.available()) throw g0_2("invalid encrypted keyset")
                val encrypted = ByteArray(size).also { input.readFully(it) }
                return h1_2().also { it.encryptedKeyset = i_2.g(encrypted, 0, size) }
            } catch (e: g0_2) {
                throw e
            } catch (e: IOException) {
                throw g0_2("truncated encrypted keyset")
            }
        }
    }
}
