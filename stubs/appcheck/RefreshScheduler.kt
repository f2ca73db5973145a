// Stand-in for Firebase App Check: TokenRefreshManager, decides when the next refresh runs.
package appcheck

class RefreshScheduler(@JvmField val refresher: TokenRefresher) {
    @JvmField var nextRefreshAt = -1L
    @JvmField var autoRefreshEnabled = true
    @JvmField var activeListeners = 0

    fun shouldRefresh(): Boolean = autoRefreshEnabled && activeListeners > 0
}
