/*
 * Insertion-ordered map of subtitle text; entries is an alias for texts.
 */
package subtitle

/**
 * Latest subtitle text per session id.
 */
class SubtitleStore {
    val texts: MutableMap<String, String> = LinkedHashMap()

    val entries: MutableMap<String, String> get() = texts
}
