// Stand-in for media3 Player.Listener: the events the player reports.
package player

import androidx.media3.common.AudioAttributes
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Tracks
import androidx.media3.common.text.CueGroup

interface PlayerListener {
    fun onMediaInfo(mediaInfo: MediaMetadata) {}
    fun onAudioSettings(audioSettings: AudioAttributes) {}
    fun onTracks(tracks: Tracks) {}
    fun onCues(cues: CueGroup) {}
    fun onPlaybackSettings(settings: PlaybackParameters) {}
}
