package app.codec

/**
 * The array is passed through as given.
 */
internal fun enumEntries(entries: Array<out Enum<*>>): wd.b_2 {
    return wd.b_2(entries)
}
