// Stand-in for Tink's KeysetHandle: a keyset that holds at least one key, read plain or decrypted
package i0

import java.security.GeneralSecurityException

class k_2 private constructor(@JvmField val b: da.g2_2) {
    companion object {
        @JvmStatic
        fun X(reader: r9.g_2, masterKey: x9.b_2): k_2 {
            val encrypted = reader.readEncrypted()
            val plain = masterKey.b(encrypted.encryptedKeyset!!.toByteArray(), ByteArray(0))
            return D(da.g2_2.E(plain, com.google.crypto.tink.shaded.protobuf.o_2.a()))
        }

        @JvmStatic
        fun D(keyset: da.g2_2): k_2 {
            if (keyset.z() <= 0) throw GeneralSecurityException("empty keyset")
            return k_2(keyset)
        }
    }
}
