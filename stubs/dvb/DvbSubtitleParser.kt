// Stand-in for media3 DvbParser: a subtitle parser configured by the format's initialization data.
package dvb

class DvbSubtitleParser(@JvmField val initializationData: List<ByteArray>) : text.CueParser
