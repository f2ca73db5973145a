// Stand-in for media3 DataSpec (obfuscated): uri, offsets, method, body, headers, position, length, key, flags.
package y2

import android.net.Uri

class l_2(
    @JvmField val a: Uri,
    @JvmField val b: Long,
    @JvmField val c: Int,
    @JvmField val d: ByteArray?,
    @JvmField val e: Map<String, String>,
    @JvmField val f: Long,
    @JvmField val g: Long,
    @JvmField val h: String?,
    @JvmField val i: Int,
)
