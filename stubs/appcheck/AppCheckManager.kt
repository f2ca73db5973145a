// Stand-in for Firebase App Check: DefaultFirebaseAppCheck, keeps the current token, its storage and its listeners.
package appcheck

import java.util.concurrent.Executor

class AppCheckManager(@JvmField val backgroundExecutor: Executor, @JvmField val refreshScheduler: RefreshScheduler) {
    @JvmField var cachedToken: AppCheckToken? = null
    /** The token as last written to storage. */
    @Volatile @JvmField var storedToken: AppCheckToken? = null
    @JvmField val tokenListeners = ArrayList<Any>()
    @JvmField val appCheckListeners = ArrayList<Any>()
}
