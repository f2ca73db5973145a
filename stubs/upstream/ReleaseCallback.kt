// Stand-in for media3 Loader.Loadable: cancelLoad (release) and load (ensureInitialized).
package upstream

interface ReleaseCallback {
    fun release()
    fun ensureInitialized()
}
