// Stand-in for kotlin-stdlib StringsKt (obfuscated): string helpers.
package le

object l_2 {
    @JvmStatic
    fun n(text: String, prefix: String, ignoreCase: Boolean): Boolean = text.startsWith(prefix, ignoreCase)

    /** trim(chars): [text] without [char] at either end */
    @JvmStatic
    fun r(text: String, char: Char): String = text.trim(char)
}
