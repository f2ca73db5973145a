// Stand-in for media3 PlaybackParameters under its renamed name.
package player

typealias PlaybackSettings = androidx.media3.common.PlaybackParameters
