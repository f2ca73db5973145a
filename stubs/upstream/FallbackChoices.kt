// Stand-in for media3 LoadErrorHandlingPolicy.FallbackOptions: which fallback types are available.
package upstream

class FallbackChoices(vararg availableTypes: Int) {
    private val types = availableTypes.toSet()

    fun isAvailable(type: Int): Boolean = type in types
}
