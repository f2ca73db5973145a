// Stand-in for CameraX OpenGlRenderer: keeps the state a GL renderer switches (no GL drawing on this host).
package androidx.camera.core.processing

import androidx.camera.core.DynamicRange
import androidx.camera.core.processing.util.GLUtils
import androidx.camera.core.processing.util.GLUtils.InputFormat
import java.util.concurrent.atomic.AtomicBoolean

class OpenGlRenderer {
    @JvmField val initialized = AtomicBoolean(false)
    @JvmField var glThread: Thread? = null
    @JvmField var currentInputFormat: InputFormat = InputFormat.UNKNOWN
    @JvmField var externalTextureId: Int = -1
    var dynamicRange: DynamicRange? = null
        private set
    /** The input format whose program is in use and the texture bound to it. */
    var activeProgram: InputFormat? = null
        private set
    var boundTexture: Int = -1
        private set

    /**
     * Makes no EGL context or shaders and ignores shaderOverrides, which CameraX uses to build its
     * GL programs.
     */
    fun init(range: DynamicRange, shaderOverrides: Map<*, *>) {
        GLUtils.checkInitializedOrThrow(initialized, false)
        glThread = Thread.currentThread()
        dynamicRange = range
        externalTextureId = 1
        currentInputFormat = InputFormat.DEFAULT
        initialized.set(true)
        activateExternalTexture(externalTextureId)
    }

    /** Uses the program of the current input format on the given external texture. */
    fun activateExternalTexture(textureId: Int) {
        activeProgram = currentInputFormat
        boundTexture = textureId
    }
}
