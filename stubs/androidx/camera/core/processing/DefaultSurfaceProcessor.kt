// Stand-in for CameraX DefaultSurfaceProcessor: a GL thread and the renderer that runs on it.
package androidx.camera.core.processing

import android.os.Handler
import android.os.HandlerThread

class DefaultSurfaceProcessor {
    @JvmField val glRenderer = OpenGlRenderer()
    private val thread = HandlerThread("GL Thread").apply { start() }
    private val handler = Handler(thread.looper)

    /** Runs task on the GL thread, or onFailure when the thread no longer takes tasks. */
    fun executeSafely(task: Runnable, onFailure: Runnable) {
        if (!handler.post(task)) onFailure.run()
    }

    fun release() {
        thread.quitSafely()
    }
}
