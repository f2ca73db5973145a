// Stand-in for media3 MediaCodecAudioRenderer: its wakeup listener.
package app.audio

class AudioRenderer : renderer.BaseRenderer() {
    @JvmField var wakeupListener: renderer.WakeupListener? = null
}
