// Stand-in for media3 DataSource (obfuscated).
package y2

import android.net.Uri
import java.io.IOException

interface h_2 {
    /** open */
    @Throws(IOException::class)
    fun f(dataSpec: l_2): Long

    @Throws(IOException::class)
    fun read(buffer: ByteArray, offset: Int, length: Int): Int

    /** getUri */
    fun y(): Uri?

    /** getResponseHeaders */
    fun r(): Map<String, List<String>>

    @Throws(IOException::class)
    fun close()

    /** addTransferListener */
    fun n(transferListener: d0_2)
}
