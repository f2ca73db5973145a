// Stand-in for Tink's Util: the keyset info (ids, status, type) of a keyset, without key material
package r9

object s_2 {
    class KeyInfo(val keyId: Int, val status: da.w1_2, val typeUrl: String) {
        fun A(): Int = keyId
    }

    class KeysetInfo(val primaryKeyId: Int, val keyInfos: List<KeyInfo>) {
        // The first key's info.
        fun y(): KeyInfo = keyInfos[0]
    }

    @JvmStatic
    fun a(keyset: da.g2_2): KeysetInfo =
        KeysetInfo(keyset.primaryKeyId, keyset.keys.map { KeyInfo(it.keyId, it.status, it.typeUrl) })
}
