// Stand-in for media3 CueGroup under its renamed name.
package text

typealias SubtitleCues = androidx.media3.common.text.CueGroup
