// Stand-in for CameraX DualSurfaceProcessor: its renderer, its output surfaces and whether it is released.
package app.gl

import android.view.Surface

class DualGlSurfaceProcessor {
    @JvmField val renderer = GlRenderer()
    @JvmField var released = false
    @JvmField val outputSurfaces: MutableMap<SurfaceOutputHandle, Surface> = LinkedHashMap()
}
