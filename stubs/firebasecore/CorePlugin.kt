// Stand-in for FlutterFirebaseCorePlugin: its context and the auth domains recorded per app name.
package firebasecore

import android.content.Context

class CorePlugin(@JvmField val context: Context) {
    companion object {
        @JvmField val customAuthDomains: MutableMap<String, String> = HashMap()
    }
}
