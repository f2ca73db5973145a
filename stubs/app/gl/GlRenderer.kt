// Stand-in for CameraX OpenGlRenderer: initialised once on its GL thread, it keeps the output surfaces it draws to.
package app.gl

import android.view.Surface
import java.util.concurrent.atomic.AtomicBoolean

class GlRenderer {
    @JvmField val initialized = AtomicBoolean(false)
    @JvmField var thread: Thread? = null
    @JvmField val surfaces: MutableSet<Surface> = LinkedHashSet()

    fun initialize(range: app.camera.ColorRange) {
        check(!initialized.get()) { "OpenGlRenderer is already initialized." }
        // Records only the thread and the flag; CameraX also sets up EGL and shaders here.
        thread = Thread.currentThread()
        initialized.set(true)
    }

    fun unregisterSurface(surface: Surface, releaseSurface: Boolean) {
        surfaces.remove(surface)
        if (releaseSurface) surface.release()
    }
}
