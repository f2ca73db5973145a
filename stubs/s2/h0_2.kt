// Stand-in for media3 PlaybackParameters (obfuscated): speed and pitch.
package s2

class h0_2(@JvmField val a: Float, @JvmField val b: Float)
