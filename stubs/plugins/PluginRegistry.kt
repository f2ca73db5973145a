// Stand-in for Firebase GlobalLibraryVersionRegistrar: the process-wide registrar of library versions.
package plugins

class PluginRegistry(@JvmField val kind: Int) {
    companion object {
        @JvmField @Volatile var instance: PluginRegistry? = null
    }
}
