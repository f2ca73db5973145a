// Stand-in for the CameraX processor part that renders one (output, surface) entry.
package app.frames

interface FrameDispatcher {
    fun renderEntry(target: app.gl.OutputTarget, entry: Map.Entry<*, *>)
}
