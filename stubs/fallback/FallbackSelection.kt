// Stand-in for media3 LoadErrorHandlingPolicy.FallbackSelection.
package fallback

data class FallbackSelection(@JvmField val type: Int, @JvmField val exclusionDurationMs: Long)
