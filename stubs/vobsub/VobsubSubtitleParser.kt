// Stand-in for media3 VobsubParser: a subtitle parser configured by the format's initialization data.
package vobsub

class VobsubSubtitleParser(@JvmField val initializationData: List<ByteArray>) : text.CueParser
