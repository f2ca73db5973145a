// Stand-in for media3 MimeTypes (obfuscated): normalizes a MIME type.
package s2

object e0_2 {
    @JvmStatic
    fun p(mimeType: String?): String? = when (val lower = mimeType?.lowercase()) {
        null -> null
        "application/x-mpegurl", "application/vnd.apple.mpegurl" -> "application/x-mpegURL"
        else -> lower
    }
}
