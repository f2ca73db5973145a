// Stand-in for media3 MediaMetadata (obfuscated).
package s2

class b0_2 {
    companion object {
        @JvmField val B = b0_2()
    }
}
