// Stand-in for media3 DataSpec: uri, offsets, method, body, headers, position, length, key, flags.
package media3.datasource

import android.net.Uri

class DataSpec(
    @JvmField val uri: Uri,
    @JvmField val uriPositionOffset: Long,
    @JvmField val httpMethod: Int,
    @JvmField val httpBody: ByteArray?,
    @JvmField val httpRequestHeaders: Map<String, String>,
    @JvmField val position: Long,
    @JvmField val length: Long,
    @JvmField val key: String?,
    @JvmField val flags: Int,
)
