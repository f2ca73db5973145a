package app.codec

import nativeplayer.NativePlaybackPolicy
import nativeplayer.NativePlaybackSource
import nativeplayer.NativePlayerSession
import android.net.Uri
import androidx.media3.common.C
import java.util.Collections

object PreloadHelper {
    fun applyRetryPolicy(session: NativePlayerSession, policy: NativePlaybackPolicy) {
        // Replaces the whole timeout config instead of merging it.
        session.loadControl.config = policy.toTimeouts()
        // A missing or non-positive peak bitrate removes the cap, e.g. 0 becomes Int.MAX_VALUE.
        session.trackParameters.maxBitrate = policy.preferredPeakBitRate?.takeIf { it > 0 } ?: Int.MAX_VALUE
    }

    fun buildMediaItem(session: NativePlayerSession, source: NativePlaybackSource): s2.y_2 {
        val mediaSource = Uri.parse(source.playUrl)?.let { uri ->
            s2.v_2(
                uri,
                when (source.sourceType) {
                    "hls" -> "application/x-mpegURL"
                    "mp4" -> "video/mp4"
                    else -> null
                },
                null,
                Collections.EMPTY_LIST,
                null,
                k9.d1_2.e,
                mapOf(
                    Pair("cacheKey", source.cacheKey),
                    Pair("preloadUrl", source.preloadUrl),
                    Pair("contentVersion", source.contentVersion)
                ),
                C.TIME_UNSET
            )
        }

        return s2.y_2(
            source.id,
            s2.t_2(b4.u_2()),
            mediaSource,
            s2.u_2(f3.t_2()),
            s2.b0_2.B,
            s2.w_2.a
        )
    }
}
