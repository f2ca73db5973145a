// Stand-in for media3 MediaItem.LocalConfiguration (obfuscated).
package s2

import android.net.Uri

class v_2(
    @JvmField val a: Uri,
    @JvmField val b: String?,
    @JvmField val drm: Any?,
    @JvmField val streamKeys: List<*>,
    @JvmField val e: String?,
    @JvmField val subtitles: collect.FixedList,
    @JvmField val g: Any?,
    @JvmField val imageDurationMs: Long,
)
