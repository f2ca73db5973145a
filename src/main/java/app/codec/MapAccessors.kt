/*
 * Exposes two map readers as static methods for Java callers, first casting any map to string
 * keys.
 */
package app.codec

/**
 * The Java-facing names of the map accessors in MapAccessorsKt.
 */
object MapAccessors {
    @JvmStatic
    fun sstr(key: String, map: Map<*, *>): String? = (map as Map<String, Any?>).getNonBlankString(key)

    @JvmStatic
    fun ival(key: String, map: Map<*, *>): Int? = (map as Map<String, Any?>).getInt(key)
}
