// Stand-in for media3 SeekMap.Unseekable: a stream that can only be played from its start.
package extractor

class UnseekableMap(@JvmField val durationUs: Long) : SeekMap
