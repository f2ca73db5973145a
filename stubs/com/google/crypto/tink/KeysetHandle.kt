// Stand-in for Tink's KeysetHandle: a keyset that holds at least one key, read plain or decrypted
package com.google.crypto.tink

import com.google.crypto.tink.integration.android.AndroidKeystoreAesGcm
import com.google.crypto.tink.proto.Keyset
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import java.security.GeneralSecurityException

class KeysetHandle private constructor(@JvmField val keyset: Keyset) {
    companion object {
        @JvmStatic
        fun read(reader: KeysetManager, masterKey: AndroidKeystoreAesGcm): KeysetHandle {
            val encrypted = reader.readEncrypted()
            val plain = masterKey.decrypt(encrypted.encryptedKeyset!!.toByteArray(), ByteArray(0))
            return fromKeyset(Keyset.parseFrom(plain, ExtensionRegistryLite.getEmptyRegistry()))
        }

        @JvmStatic
        fun fromKeyset(keyset: Keyset): KeysetHandle {
            if (keyset.getKeyCount() <= 0) throw GeneralSecurityException("empty keyset")
            return KeysetHandle(keyset)
        }
    }
}
