// Stand-in for CameraX SurfaceOutput: an output the processor draws to until it is closed.
package app.gl

class SurfaceOutputHandle {
    @JvmField var closed = false

    fun close() {
        closed = true
    }
}
