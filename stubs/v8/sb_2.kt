// Stand-in for media3 Assertions (obfuscated).
package v8

object sb_2 {
    /** checkState */
    @JvmStatic
    fun q(expression: Boolean) {
        if (!expression) throw IllegalStateException()
    }
}
