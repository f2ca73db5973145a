// Stand-in for a library lambda holder with one bound value; kind 14 tells an AudioSink.Listener that its
// AudioTrack was released.
package app.billing

class SingleArgRunnable(private val arg: Any?, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            14 -> (arg as app.sink.SinkListener).onAudioTrackReleased()
        }
    }
}
