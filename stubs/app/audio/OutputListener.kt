// Stand-in for media3 DefaultAudioSink's audio-capabilities listener.
package app.audio

class OutputListener(@JvmField val output: AudioOutput)
