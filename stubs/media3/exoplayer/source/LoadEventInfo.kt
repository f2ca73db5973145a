// Stand-in for media3 LoadEventInfo: uri, response headers, duration and bytes of one load.
package media3.exoplayer.source

import android.net.Uri

class LoadEventInfo(
    @JvmField val uri: Uri,
    @JvmField val responseHeaders: Map<String, List<String>>,
    @JvmField val loadDurationMs: Long,
    @JvmField val bytesLoaded: Long,
)
