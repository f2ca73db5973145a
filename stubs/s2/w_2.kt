// Stand-in for media3 MediaItem.RequestMetadata (obfuscated).
package s2

class w_2 {
    companion object {
        @JvmField val a = w_2()
    }
}
