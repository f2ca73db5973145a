// Stand-in for CameraX DefaultSurfaceProcessor: a GL thread and the renderer that runs on it.
package z0

import android.os.Handler
import android.os.HandlerThread

class c_2 {
    @JvmField val a = b1.GlRenderer()
    private val thread = HandlerThread("GL Thread").apply { start() }
    private val handler = Handler(thread.looper)

    /** Runs task on the GL thread, or onFailure when the thread no longer takes tasks (executeSafely). */
    fun b(task: Runnable, onFailure: Runnable) {
        if (!handler.post(task)) onFailure.run()
    }

    fun release() {
        thread.quitSafely()
    }
}
