// Stand-in for media3 VideoSize (obfuscated).
package s2

class d1_2(@JvmField val a: Int, @JvmField val b: Int, val pixelWidthHeightRatio: Float = 1f) {
    val width: Int get() = a
    val height: Int get() = b
}
