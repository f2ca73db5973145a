/*
 * Applies a playback policy to a player session's load timeouts and bitrate cap, and turns a
 * playback source into a media3 MediaItem whose local configuration holds the parsed URI, a MIME
 * type picked from the source type, and a map of cache key, preload URL and content version.
 */
package app.codec

import nativeplayer.NativePlaybackPolicy
import nativeplayer.NativePlaybackSource
import nativeplayer.NativePlayerSession
import android.net.Uri
import androidx.media3.common.C
import com.google.common.collect.ImmutableList
import java.util.Collections

object PreloadHelper {
    fun applyRetryPolicy(session: NativePlayerSession, policy: NativePlaybackPolicy) {
        session.loadControl.config = policy.toTimeouts()
        // A missing, zero or negative peak bit rate gives Int.MAX_VALUE, so no finite cap is set;
        // for example, 0 gives Int.MAX_VALUE, while 800000 stays 800000.
        session.trackParameters.maxBitrate = policy.preferredPeakBitRate?.takeIf { it > 0 } ?: Int.MAX_VALUE
    }

    fun buildMediaItem(session: NativePlayerSession, source: NativePlaybackSource): media3.common.MediaItem {
        // Only hls and mp4 get a MIME type, and any other source type passes null.
        val mediaSource = Uri.parse(source.playUrl)?.let { uri ->
            media3.common.MediaItem.LocalConfiguration(
                uri,
                when (source.sourceType) {
                    "hls" -> "application/x-mpegURL"
                    "mp4" -> "video/mp4"
                    else -> null
                },
                null,
                Collections.EMPTY_LIST,
                null,
                ImmutableList.of<Any>(),
                mapOf(
                    Pair("cacheKey", source.cacheKey),
                    Pair("preloadUrl", source.preloadUrl),
                    Pair("contentVersion", source.contentVersion)
                ),
                C.TIME_UNSET
            )
        }

        // The item uses source.id as its id, default clipping and live settings, and empty
        // metadata.
        return media3.common.MediaItem(
            source.id,
            androidx.media3.common.MediaItem.ClippingConfiguration.Builder().buildClippingProperties(),
            mediaSource,
            androidx.media3.common.MediaItem.LiveConfiguration.Builder().build(),
            androidx.media3.common.MediaMetadata.EMPTY,
            androidx.media3.common.MediaItem.RequestMetadata.EMPTY
        )
    }
}
