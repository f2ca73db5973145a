// Stand-in for CameraX GLUtils checks: renderer initialization state and GL thread.
package androidx.camera.core.processing.util

import java.util.concurrent.atomic.AtomicBoolean

object GLUtils {
    /** Stand-in for CameraX GLUtils.InputFormat: how the input texture is sampled. */
    enum class InputFormat { UNKNOWN, DEFAULT, YUV }

    @JvmStatic
    fun checkInitializedOrThrow(initialized: AtomicBoolean, shouldInitialized: Boolean) {
        check(initialized.get() == shouldInitialized) {
            if (shouldInitialized) "OpenGlRenderer is not initialized" else "OpenGlRenderer is already initialized"
        }
    }

    @JvmStatic
    fun checkGlThreadOrThrow(glThread: Thread?) {
        check(glThread === Thread.currentThread()) { "Method call must be called on the GL thread." }
    }
}
