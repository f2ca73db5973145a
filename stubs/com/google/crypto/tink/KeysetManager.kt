// Stand-in for Tink's BinaryKeysetReader (kind 1) and KeysetManager (kind 3), named after KeysetManager, which most callers use
package com.google.crypto.tink

import com.google.crypto.tink.proto.KeyStatusType
import com.google.crypto.tink.proto.Keyset

import java.io.InputStream
import java.security.SecureRandom
import javax.crypto.KeyGenerator

class KeysetManager {
    private var input: InputStream? = null

    // Kind 3: the keyset builder being managed.
    @JvmField var keysetBuilder: Any? = null

    constructor(input: InputStream, kind: Int) {
        this.input = input
    }

    constructor(builder: Keyset.Builder, kind: Int) {
        keysetBuilder = builder
    }

    /** Kind 1: reads an encrypted keyset. */
    fun readEncrypted(): com.google.crypto.tink.proto.EncryptedKeyset = com.google.crypto.tink.proto.EncryptedKeyset.parseFrom(input!!.use { it.readBytes() })

    /** Kind 3: adds a new enabled key made from the template, under an unused random id. */
    fun add(template: KeyTemplate.Template): KeysetManager {
        val builder = keysetBuilder as Keyset.Builder
        builder.copyOnWrite()
        val keyset = builder.instance as Keyset
        val random = SecureRandom()
        var id: Int
        do {
            id = random.nextInt() and Int.MAX_VALUE
        } while (id == 0 || keyset.keys.any { it.keyId == id })
        // Key material is always a raw AES key of keySize bytes, whatever typeUrl names, while
        // Tink has the key manager for that type URL generate the key.
        val material = KeyGenerator.getInstance("AES").apply { init(template.keySize * 8, random) }.generateKey().encoded
        keyset.keys.add(Keyset.Key(id, KeyStatusType.ENABLED, template.typeUrl, material))
        return this
    }

    /** Kind 3: the handle of the keyset as built so far. */
    fun getKeysetHandle(): KeysetHandle = KeysetHandle.fromKeyset(((keysetBuilder as Keyset.Builder).instance as Keyset).copy())
}
