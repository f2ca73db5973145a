// Stand-in for media3 ExoPlayerImpl under its second obfuscated name.
package vision

typealias n0_2 = b3.n0_2
