// Stand-in for kotlin-stdlib's StringsKt under a renamed facade: startsWith called as a static function.
package text

object StringMatching {
    @JvmStatic
    fun startsWith(value: String, prefix: String, ignoreCase: Boolean) = value.startsWith(prefix, ignoreCase)
}
