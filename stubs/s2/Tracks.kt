// Stand-in for media3 Tracks: the track groups of the current media.
package s2

class Tracks(@JvmField val a: List<y0_2>)
