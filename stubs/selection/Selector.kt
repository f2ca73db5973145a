// Stand-in for media3 DefaultTrackSelector as a renderer-capabilities listener: its lock and parameters state.
package selection

class Selector(@JvmField var state: Any) : renderer.RendererListener {
    @JvmField val lock = Any()
}
