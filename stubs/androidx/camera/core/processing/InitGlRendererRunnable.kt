// Stand-in for a CameraX lambda holder: initializes the processor's GL renderer and completes the future.
package androidx.camera.core.processing

import androidx.camera.core.DynamicRange

class InitGlRendererRunnable(private val processor: DefaultSurfaceProcessor, private val dynamicRange: DynamicRange, private val completer: i1.h_2) : Runnable {
    override fun run() {
        try {
            processor.glRenderer.init(dynamicRange, emptyMap<Any, Any>())
            completer.set(null)
        } catch (e: RuntimeException) {
            completer.setException(e)
        }
    }
}
