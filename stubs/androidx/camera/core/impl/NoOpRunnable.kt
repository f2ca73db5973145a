// Stand-in for a CameraX lambda holder: kind 2 is the no-op failure callback.
package androidx.camera.core.impl

class NoOpRunnable(val kind: Int) : Runnable {
    override fun run() = Unit
}
