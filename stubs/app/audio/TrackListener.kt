// Stand-in for media3 DefaultAudioSink's offload stream-event listener of one AudioTrack.
package app.audio

class TrackListener(@JvmField val output: AudioOutput)
