// Stand-in for media3 BaseRenderer: its lock and capabilities listener.
package renderer

open class BaseRenderer {
    @JvmField val lock = Any()
    @JvmField var rendererListener: RendererListener? = null
}
