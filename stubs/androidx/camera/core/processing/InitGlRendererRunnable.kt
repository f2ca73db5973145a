// Stand-in for a CameraX lambda holder: initializes the processor's GL renderer and completes the future.
package androidx.camera.core.processing

import androidx.camera.core.DynamicRange
import androidx.concurrent.futures.CallbackToFutureAdapter

class InitGlRendererRunnable(private val processor: DefaultSurfaceProcessor, private val dynamicRange: DynamicRange, private val completer: CallbackToFutureAdapter.Completer<Any?>) : Runnable {
    override fun run() {
        try {
            processor.glRenderer.init(dynamicRange, emptyMap<Any, Any>())
            completer.set(null)
        } catch (e: RuntimeException) {
            completer.setException(e)
        }
    }
}
