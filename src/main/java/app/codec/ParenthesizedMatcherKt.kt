/*
 * Tests whether a string equals another directly or after stripping one pair of parentheses that
 * wraps the whole string.
 */
package app.codec

internal fun String.matchesWrapped(other: String?): Boolean {
    if (this == other) return true
    if (isEmpty()) return false
    var level = 0
    forEachIndexed { index, c ->
        if (index == 0 && c != '(') return false
        if (c == '(') level++ else if (c == ')') {
            level--
            if (level == 0 && index != lastIndex) return false
        }
    }
    if (level != 0) return false
    return substring(1, length - 1).trim() == other
}
