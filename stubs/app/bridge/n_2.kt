// Stand-in for media3 PlayerId (obfuscated).
package app.bridge

class n_2(@JvmField val a: String) {
    companion object {
        @JvmField val c = n_2("")
    }
}
