/*
 * Wraps an enum constant array in an EnumEntriesList with no other processing.
 */
package app.codec

internal fun enumEntries(entries: Array<out Enum<*>>): stdlib.enums.EnumEntriesList {
    return stdlib.enums.EnumEntriesList(entries)
}
