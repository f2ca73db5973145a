/*
 * Translates media3 player callbacks into session events: playback-state changes become buffering,
 * prepared and completed events, player errors become tokenExpired or error, and positive video
 * sizes become formatChanged. The buffering and prepared events are deduplicated through flags on
 * the session, which start() resets for each new source.
 */
package nativeplayer

import androidx.media3.common.VideoSize
import androidx.media3.common.PlaybackException
import media3.common.Player

class PlayerEventListener(val session: NativePlayerSession) : Player.Listener {

    override fun onPlaybackStateChanged(state: Int) {
        val session = session
        when (state) {
            // Buffering
            2 -> {
                // Repeated buffering states send bufferingStarted only once, until the ready state
                // clears the flag.
                if (session.bufferingActive) return
                session.bufferingActive = true
                session.sendEvent("bufferingStarted", emptyMap())
            }

            // Ready
            3 -> {
                if (session.bufferingActive) {
                    session.bufferingActive = false
                    session.sendEvent("bufferingEnded", emptyMap())
                }
                // prepared is sent once per source, after any pending bufferingEnded.
                if (session.preparedReported) return
                session.preparedReported = true
                val player = session.player
                // A negative duration, such as C.TIME_UNSET for an unknown length, is sent as
                // null.
                val durationMs: Long? = player.getDuration().let { if (it < 0L) null else it }
                val bufferedPositionMs: Long = player.getBufferedPosition()

                session.sendEvent(
                    "prepared",
                    mapOf(
                        "durationMs" to durationMs,
                        "bufferedPositionMs" to bufferedPositionMs,
                    ),
                )
            }

            // Ended
            4 -> {
                session.sendEvent("completed", emptyMap())
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        // Auth failures get their own event and return early, so they never also produce a generic
        // error.
        if (isTokenExpiredError(error)) {
            session.sendEvent(
                "tokenExpired",
                mapOf(
                    "code" to error.errorCodeName,
                    "message" to (error.message ?: "Media3 playback token expired"),
                ),
            )
            return
        }

        session.sendEvent(
            "error",
            mapOf(
                "code" to error.errorCodeName,
                "message" to (error.message ?: "Media3 playback error"),
            ),
        )
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        // Zero sizes, which media3 reports while the video size is unknown, are ignored.
        if (videoSize.width <= 0 || videoSize.height <= 0) return
        session.sendEvent(
            "formatChanged",
            mapOf(
                "width" to videoSize.width,
                "height" to videoSize.height
            ),
        )
    }

    /**
     * Walks the cause chain to the first HTTP response-code error and checks for 401 or 403;
     * when there is none, falls back to the error message.
     */
    private fun isTokenExpiredError(error: PlaybackException): Boolean {
        var e: Throwable? = error
        // E.g. an IOException whose cause is an InvalidResponseCodeException with 403 returns
        // true; a chain whose first one carries 404 returns false even if the message mentions
        // 401.
        while (e != null) {
            if (e is media3.datasource.InvalidResponseCodeException) {
                val code = e.responseCode
                // The first InvalidResponseCodeException in the chain decides; deeper causes are not examined.
                return code == 401 || code == 403
            }
            e = e.cause
        }
        // Reached only when the chain has no InvalidResponseCodeException.
        return (error.message?.contains("401") == true) ||
            (error.message?.contains("403") == true)
    }
}
