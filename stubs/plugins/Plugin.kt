// Stand-in for Firebase LibraryVersion: one library's name and version.
package plugins

data class Plugin(@JvmField val name: String, @JvmField val version: String)
