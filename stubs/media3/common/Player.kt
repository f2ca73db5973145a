// Stand-in for media3 Player: what the app reads off a player bound to a PlayerView.
package media3.common

import androidx.media3.common.PlaybackException
import androidx.media3.common.VideoSize

interface Player {
    val isPlaying: Boolean
    val videoSize: VideoSize
    val currentMediaItem: MediaItem?

    /** Stand-in for media3 Player.Listener: every callback has an empty default. */
    interface Listener {
        fun onPlaybackStateChanged(state: Int) {}
        fun onPlayerError(error: PlaybackException) {}
        fun onVideoSizeChanged(videoSize: VideoSize) {}
        fun onRenderedFirstFrame() {}
        /** Called after each batch of changes (state, playWhenReady, error, suppression). */
        fun onEvents(player: Player) {}
    }
}
