// Stand-in for a media3 playback session state.
package vision

class PlaybackState(@JvmField val sessionId: String, @JvmField val state: Int)
