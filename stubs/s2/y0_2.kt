// Stand-in for media3 Tracks.Group (obfuscated).
package s2

class y0_2(@JvmField val b: s0_2, @JvmField var selected: Boolean)
