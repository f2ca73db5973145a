// Stand-in for media3 TimestampAdjuster: the real class, whose public members are called.
package media

typealias TimestampAdjuster = androidx.media3.common.util.TimestampAdjuster
