/*
 * Holds the host allow-list and a header lookup. For example, content-type matches Content-Type,
 * while an absent header or an empty value list gives null.
 */
package nativeplayer

/**
 * Request diagnostics name a media host only when it is on this list; none is listed.
 */
object RequestDiagnostics {
    val allowedHosts: Set<String> = emptySet()

    /** First value of a response header, matched without regard to case. */
    fun header(name: String, headers: Map<String, List<String>>): String? =
        headers.entries.firstOrNull { it.key.equals(name, ignoreCase = true) }?.value?.firstOrNull()
}
