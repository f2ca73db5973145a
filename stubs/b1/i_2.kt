// Stand-in for CameraX GLUtils checks: renderer initialization state and GL thread.
package b1

import java.util.concurrent.atomic.AtomicBoolean

object i_2 {
    /** checkInitializedOrThrow. */
    @JvmStatic
    fun d(initialized: AtomicBoolean, shouldInitialized: Boolean) {
        check(initialized.get() == shouldInitialized) {
            if (shouldInitialized) "OpenGlRenderer is not initialized" else "OpenGlRenderer is already initialized"
        }
    }

    /** checkGlThreadOrThrow. */
    @JvmStatic
    fun c(glThread: Thread?) {
        check(glThread === Thread.currentThread()) { "Method call must be called on the GL thread." }
    }
}
