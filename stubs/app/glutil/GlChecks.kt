// Stand-in for CameraX GLUtils' state checks.
package app.glutil

import java.util.concurrent.atomic.AtomicBoolean

object GlChecks {
    @JvmStatic fun requireInitialized(initialized: AtomicBoolean, expected: Boolean) {
        check(initialized.get() == expected) { if (expected) "OpenGlRenderer is not initialized" else "OpenGlRenderer is already initialized" }
    }

    @JvmStatic fun requireThread(thread: Thread?) {
        check(Thread.currentThread() === thread) { "Method call must be made on the GL thread" }
    }
}
