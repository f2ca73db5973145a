// Stand-in for media3 TimestampAdjuster: the first sample's timestamp offset.
package common

class TimeOffset(@JvmField val firstSampleTimestampUs: Long)
