// Stand-in for media3 AudioSink.Listener: told when an AudioTrack release has finished.
package app.sink

interface SinkListener {
    fun onAudioTrackReleased()
}
