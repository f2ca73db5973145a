// Stand-in for media3 Player.Listener: the events the player reports.
package player

interface PlayerListener {
    fun onMediaInfo(mediaInfo: MediaInfo) {}
    fun onAudioSettings(audioSettings: AudioSettings) {}
    fun onTracks(tracks: TrackGroups) {}
    fun onCues(cues: text.SubtitleCues) {}
    fun onPlaybackSettings(settings: PlaybackSettings) {}
}
