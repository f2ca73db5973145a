// Stand-in for media3 AudioAttributes under its renamed name.
package player

typealias AudioSettings = androidx.media3.common.AudioAttributes
