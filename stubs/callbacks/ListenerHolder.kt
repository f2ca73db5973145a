// Stand-in for media3 MediaCodecAudioRenderer's audio-sink listener: the renderer it reports to.
package callbacks

class ListenerHolder(@JvmField val receiver: Any?)
