// Stand-in for media3 MediaItem; its clipping, live, metadata and request parts are the real media3 ones.
package media3.common

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.MediaMetadata

class MediaItem(
    @JvmField val mediaId: String,
    @JvmField val clippingConfiguration: androidx.media3.common.MediaItem.ClippingProperties,
    @JvmField val localConfiguration: LocalConfiguration?,
    @JvmField val liveConfiguration: androidx.media3.common.MediaItem.LiveConfiguration,
    @JvmField val mediaMetadata: MediaMetadata,
    @JvmField val requestMetadata: androidx.media3.common.MediaItem.RequestMetadata,
) {
    /** Stand-in for media3 MediaItem.LocalConfiguration. */
    class LocalConfiguration(
        @JvmField val uri: Uri,
        @JvmField val mimeType: String?,
        @JvmField val drm: Any?,
        @JvmField val streamKeys: List<*>,
        @JvmField val customCacheKey: String?,
        @JvmField val subtitles: com.google.common.collect.ImmutableList<*>,
        @JvmField val tag: Any?,
        @JvmField val imageDurationMs: Long,
    )

    companion object {
        @JvmStatic
        fun fromUri(uri: String): MediaItem = MediaItem(
            "", androidx.media3.common.MediaItem.ClippingConfiguration.Builder().buildClippingProperties(),
            LocalConfiguration(Uri.parse(uri), null, null, emptyList<Any>(), null, com.google.common.collect.ImmutableList.of<Any>(), null, C.TIME_UNSET),
            androidx.media3.common.MediaItem.LiveConfiguration.Builder().build(), MediaMetadata.EMPTY,
            androidx.media3.common.MediaItem.RequestMetadata.EMPTY,
        )
    }
}
