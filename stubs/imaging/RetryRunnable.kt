// Stand-in for Firebase App Check: the scheduled refresh (DefaultTokenRefresher::onRefresh, kind 14).
package imaging

import appcheck.TokenRefresher

class RetryRunnable(private val refresher: TokenRefresher, @JvmField val kind: Int) : Runnable {
    override fun run() = refresher.onRefresh()
}
