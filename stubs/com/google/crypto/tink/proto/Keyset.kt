// Stand-in for Tink's Keyset proto: keys with ids, status and key material, with its binary form
package com.google.crypto.tink.proto

import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLiteBuilder
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * keys is a mutable list that KeysetManager.add appends to in place, whereas a real Keyset message
 * is immutable and changes only through its Builder.
 */
class Keyset(var primaryKeyId: Int = 0, val keys: MutableList<Key> = ArrayList()) {
    class Key(val keyId: Int, val status: KeyStatusType, val typeUrl: String, val value: ByteArray)

    /** Keyset.Builder. */
    class Builder(keyset: Keyset) : GeneratedMessageLiteBuilder(keyset, { (it as Keyset).copy() })

    fun toBuilder(): Builder = Builder(copy())

    fun getKeyCount(): Int = keys.size

    fun getKey(index: Int): Key = keys[index]

    fun copy(): Keyset = Keyset(primaryKeyId, ArrayList(keys))

    /**
     * The layout is this stub's own DataOutputStream format rather than protobuf wire format, so
     * Tink cannot read these bytes and parseFrom cannot read Tink's.
     */
    fun toByteArray(): ByteArray {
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

    override fun equals(other: Any?): Boolean = other is Keyset && toByteArray().contentEquals(other.toByteArray())

    override fun hashCode(): Int = toByteArray().contentHashCode()

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder(Keyset())

        @JvmStatic
        fun parseFrom(input: InputStream, registry: ExtensionRegistryLite): Keyset = parseFrom(input.readBytes(), registry)

        @JvmStatic
        fun parseFrom(data: ByteArray, registry: ExtensionRegistryLite): Keyset {
            val input = DataInputStream(data.inputStream())
            try {
                val keyset = Keyset(input.readInt())
                val count = input.readInt()
                if (count < 0 || count > data.size) throw InvalidProtocolBufferException("invalid key count")
                repeat(count) {
                    val id = input.readInt()
                    val status = KeyStatusType.values().getOrNull(input.readUnsignedByte()) ?: throw InvalidProtocolBufferException("invalid key status")
                    val typeUrl = input.readUTF()
                    val size = input.readInt()
                    if (size < 0 || size > input.available()) throw InvalidProtocolBufferException("truncated key material")
                    keyset.keys.add(Key(id, status, typeUrl, ByteArray(size).also { input.readFully(it) }))
                }
                if (input.available() > 0) throw InvalidProtocolBufferException("trailing bytes after keyset")
                return keyset
            } catch (e: InvalidProtocolBufferException) {
                throw e
            } catch (e: IOException) {
                throw InvalidProtocolBufferException("truncated keyset")
            }
        }

        @JvmStatic
        fun setPrimaryKeyId(keyset: Keyset, primaryKeyId: Int) {
            keyset.primaryKeyId = primaryKeyId
        }
    }
}
