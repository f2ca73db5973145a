// Stand-in for Tink's Util: the keyset info (ids, status, type) of a keyset, without key material
package com.google.crypto.tink

import com.google.crypto.tink.proto.KeyStatusType
import com.google.crypto.tink.proto.Keyset

object Util {
    class KeyInfo(val keyId: Int, val status: KeyStatusType, val typeUrl: String)

    class KeysetInfo(val primaryKeyId: Int, val keyInfos: List<KeyInfo>) {
        fun getKeyInfo(index: Int): KeyInfo = keyInfos[index]
    }

    @JvmStatic
    fun getKeysetInfo(keyset: Keyset): KeysetInfo =
        KeysetInfo(keyset.primaryKeyId, keyset.keys.map { KeyInfo(it.keyId, it.status, it.typeUrl) })
}
