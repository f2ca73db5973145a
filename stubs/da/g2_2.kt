// Stand-in for Tink's Keyset proto: keys with ids, status and key material, with its binary form
package da

import com.google.crypto.tink.shaded.protobuf.g0_2
import com.google.crypto.tink.shaded.protobuf.o_2
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStream

class g2_2(var primaryKeyId: Int = 0, val keys: MutableList<Key> = ArrayList()) {
    class Key(val keyId: Int, val status: w1_2, val typeUrl: String, val value: ByteArray) {
        fun B(): Int = keyId

        fun D(): w1_2 = status
    }

    fun v(): d2 = d2(copy())

    fun z(): Int = keys.size

    fun y(index: Int): Key = keys[index]

    fun copy(): g2_2 = g2_2(primaryKeyId, ArrayList(keys))

    fun e(): ByteArray {
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).use { out ->
            out.writeInt(primaryKeyId)
            out.writeInt(keys.size)
            for (key in keys) {
                out.writeInt(key.keyId)
                out.writeByte(key.status.ordinal)
                out.writeUTF(key.typeUrl)
                out.writeInt(key.value.size)
                out.write(key.value)
            }
        }
        return bytes.toByteArray()
    }

    override fun equals(other: Any?): Boolean = other is g2_2 && e().contentEquals(other.e())

    override fun hashCode(): Int = e().contentHashCode()

    companion object {
        @JvmStatic
        fun C(): d2 = d2(g2_2())

        @JvmStatic
        fun D(input: InputStream, registry: o_2): g2_2 = E(input.readBytes(), registry)

        @JvmStatic
        fun E(data: ByteArray, registry: o_2): g2_2 {
            val input = DataInputStream(data.inputStream())
            try {
                val keyset = g2_2(input.readInt())
                val count = input.readInt()
                if (count < 0 || count > data.size) throw g0_2("invalid key count")
                repeat(count) {
                    val id = input.readInt()
                    val status = w1_2.values().getOrNull(input.readUnsignedByte()) ?: throw g0_2("invalid key status")
                    val typeUrl = input.readUTF()
                    val size = input.readInt()
                    if (size < 0 || size > input.available()) throw g0_2("truncated key material")
                    keyset.keys.add(Key(id, status, typeUrl, ByteArray(size).also { input.readFully(it) }))
                }
                if (input.available() > 0) throw g0_2("trailing bytes after keyset")
                return keyset
            } catch (e: g0_2) {
                throw e
            } catch (e: IOException) {
                throw g0_2("truncated keyset")
            }
        }

        @JvmStatic
        fun w(keyset: g2_2, primaryKeyId: Int) {
            keyset.primaryKeyId = primaryKeyId
        }
    }
}
