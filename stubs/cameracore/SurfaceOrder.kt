// Stand-in for CameraX SurfaceRequest: a camera's request for a surface of a size; the surface is released through
// the given consumer when the camera is done with it.
package cameracore

import android.util.Size
import android.view.Surface
import java.util.concurrent.Executor
import java.util.function.Consumer

class SurfaceOrder(@JvmField val resolution: Size) {
    @Volatile var surface: Surface? = null
        private set
    private var release: Pair<Executor, Consumer<SurfaceOrder>>? = null

    fun provide(surface: Surface, executor: Executor, onRelease: Consumer<SurfaceOrder>) {
        this.surface = surface
        release = executor to onRelease
    }

    /** The camera no longer uses the surface. */
    fun willNotProvideSurface() {
        val (executor, consumer) = release ?: return
        release = null
        executor.execute { consumer.accept(this) }
    }
}
