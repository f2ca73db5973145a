// Stand-in for media3 DefaultAudioSink: the active track, its listener and play state, and the shared state of
// asynchronous AudioTrack releases.
package app.audio

import java.util.concurrent.ExecutorService

class AudioOutput {
    @JvmField var activeTrack: Any? = null
    @JvmField var listener: callbacks.ListenerHolder? = null
    @JvmField var playing = false
    @JvmField var awaitingEnd = false
    @JvmField var ended = false

    companion object {
        @JvmField val releaseLock = Any()
        @JvmField var pendingReleaseCount = 0
        @JvmField var releaseExecutor: ExecutorService? = null
    }
}
