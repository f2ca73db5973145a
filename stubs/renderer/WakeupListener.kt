// Stand-in for media3 Renderer.WakeupListener.
package renderer

interface WakeupListener {
    fun onWakeup()
}
