/*
 * Holds one session's token refresh request with its cache key and reason.
 */
package nativeplayer

data class NativeTokenRefreshRequest(
    val sessionId: String,
    val cacheKey: String?,
    val reason: String,
)
