// Stand-in for media3 DataSource.
package media3.datasource

import android.net.Uri
import androidx.media3.datasource.TransferListener
import java.io.IOException

interface DataSource {
    @Throws(IOException::class)
    fun open(dataSpec: DataSpec): Long

    @Throws(IOException::class)
    fun read(buffer: ByteArray, offset: Int, length: Int): Int

    fun getUri(): Uri?

    fun getResponseHeaders(): Map<String, List<String>>

    @Throws(IOException::class)
    fun close()

    fun addTransferListener(transferListener: TransferListener)

    /** Stand-in for media3 DataSource.Factory. */
    fun interface Factory {
        fun createDataSource(): DataSource
    }
}
