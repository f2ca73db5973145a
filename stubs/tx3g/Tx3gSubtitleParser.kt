// Stand-in for media3 Tx3gParser: a subtitle parser configured by the format's initialization data.
package tx3g

class Tx3gSubtitleParser(@JvmField val initializationData: List<ByteArray>) : text.CueParser
