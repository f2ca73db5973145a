// Stand-in for kotlin-stdlib String.toLongOrNull.
package parsing

object StringUtils {
    @JvmStatic
    fun parseLong(text: String): Long? = text.toLongOrNull()
}
