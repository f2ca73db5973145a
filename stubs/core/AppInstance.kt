// Stand-in for FirebaseApp as App Check reads it: its context and options, usable until deleted.
package core

import android.content.Context

class AppInstance(@JvmField val context: Context, @JvmField val options: Options) {
    /** FirebaseOptions: the fields App Check sends to its backend. */
    class Options(
        @JvmField val apiKey: String,
        @JvmField val appId: String,
        @JvmField val projectId: String,
        @JvmField val projectNumber: String,
    )

    @JvmField @Volatile var deleted = false

    fun ensureActive() {
        check(!deleted) { "FirebaseApp was deleted" }
    }
}
