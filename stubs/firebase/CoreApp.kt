// Stand-in for FirebaseApp: the named apps of the process, each with its context and options.
package firebase

import android.content.Context

class CoreApp private constructor(@JvmField val context: Context, @JvmField val options: AppOptions, @JvmField val name: String) {
    companion object {
        private val apps = LinkedHashMap<String, CoreApp>()

        @JvmStatic fun initialize(context: Context, options: AppOptions, name: String): CoreApp = synchronized(apps) {
            // The name is used exactly as given here. FirebaseApp.initializeApp trims the name
            // first, so names that differ only by surrounding spaces are distinct here but collide
            // there.
            check(name !in apps) { "FirebaseApp name $name already exists!" }
            CoreApp(context.applicationContext ?: context, options, name).also { apps[name] = it }
        }
    }
}
