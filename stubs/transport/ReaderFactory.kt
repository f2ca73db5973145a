// Stand-in for media3 DefaultTsPayloadReaderFactory: flags and the closed-caption formats.
package transport

class ReaderFactory(@JvmField val flags: Int, @JvmField val closedCaptionFormats: List<*>)
