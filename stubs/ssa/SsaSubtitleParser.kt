// Stand-in for media3 SsaParser: a subtitle parser configured by the format's initialization data.
package ssa

class SsaSubtitleParser(@JvmField val initializationData: List<ByteArray>) : text.CueParser
