// Stand-in for media3 MediaMetadata under its renamed name.
package player

typealias MediaInfo = androidx.media3.common.MediaMetadata
