// Stand-in for a media3 playback listener: player events and playback session state.
package listeners

interface PlaybackListener {
    fun onEvent(event: player.PlayerEvent) {}
    fun onSession(state: vision.PlaybackState) {}
}
