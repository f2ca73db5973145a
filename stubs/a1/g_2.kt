// Stand-in for a CameraX lambda holder: initializes the processor's GL renderer and completes the future.
package a1

import androidx.concurrent.futures.CallbackToFutureAdapter

class g_2(private val processor: z0.c_2, private val dynamicRange: j0.b0_2, private val completer: CallbackToFutureAdapter.Completer<Any?>) : Runnable {
    override fun run() {
        try {
            processor.a.init(dynamicRange, emptyMap<Any, Any>())
            completer.set(null)
        } catch (e: RuntimeException) {
            completer.setException(e)
        }
    }
}
