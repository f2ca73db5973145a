// Stand-in for Tink's BinaryKeysetReader (kind 1) and KeysetManager (kind 3)
package r9

import java.io.InputStream
import java.security.SecureRandom
import javax.crypto.KeyGenerator

class g_2 {
    private var input: InputStream? = null

    // Kind 3: the keyset builder being managed.
    @JvmField var b: Any? = null

    constructor(input: InputStream, kind: Int) {
        this.input = input
    }

    constructor(builder: da.d2, kind: Int) {
        b = builder
    }

    /** Kind 1: reads an encrypted keyset. */
    fun readEncrypted(): da.h1_2 = da.h1_2.parse(input!!.use { it.readBytes() })

    /** Kind 3: adds a new enabled key made from the template, under an unused random id. */
    fun a(template: j.Template): g_2 {
        val builder = b as da.d2
        builder.e()
        val keyset = builder.b as da.g2_2
        val random = SecureRandom()
        var id: Int
        do {
            id = random.nextInt() and Int.MAX_VALUE
        } while (id == 0 || keyset.keys.any { it.keyId == id })
        val material = KeyGenerator.getInstance("AES").apply { init(template.keySize * 8, random) }.generateKey().encoded
        keyset.keys.add(da.g2_2.Key(id, da.w1_2.ENABLED, template.typeUrl, material))
        return this
    }

    /** Kind 3: the handle of the keyset as built so far. */
    fun c(): i0.k_2 = i0.k_2.D(((b as da.d2).b as da.g2_2).copy())
}
