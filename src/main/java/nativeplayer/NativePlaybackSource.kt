/*
 * Describes one playable item for a session: its URLs, cache and content protection flags, and an
 * optional token expiry that RefreshingDataSource checks.
 */
package nativeplayer

data class NativePlaybackSource(
    val sessionId: String,
    val dramaId: String,
    val nodeId: String,
    val playUrl: String,
    val preloadUrl: String?,
    val cacheKey: String?,
    val sourceType: String?,
    val contentVersion: String?,
    val cacheReadPathEnabled: Boolean,
    val expiresAtEpochMs: Long?,
    val requiresContentProtection: Boolean,
    val cacheProgressive: Boolean,
) {
    /**
     * These aliases hold no state: sourceId and id read sessionId, while secure, isProtected and
     * controlsEnabled read requiresContentProtection.
     */
    val sourceId: String get() = sessionId
    val id: String get() = sessionId
    val secure: Boolean get() = requiresContentProtection
    val isProtected: Boolean get() = requiresContentProtection
    val controlsEnabled: Boolean get() = requiresContentProtection
    val streamType: String? get() = sourceType
    val hlsCacheEnabled: Boolean get() = cacheReadPathEnabled
    val mp4CacheEnabled: Boolean get() = cacheProgressive
}
