// Stand-in for CameraX DefaultSurfaceProcessor: its renderer, its output surfaces and whether it is released.
package app.billing

import android.view.Surface
import app.gl.GlRenderer
import app.gl.SurfaceOutputHandle

class GlSurfaceProcessor {
    @JvmField val renderer = GlRenderer()
    @JvmField var released = false
    @JvmField val outputSurfaces: MutableMap<SurfaceOutputHandle, Surface> = LinkedHashMap()
}
