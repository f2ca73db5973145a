// Stand-in for CameraX OpenGlRenderer: keeps the state a GL renderer switches (no GL drawing on this host).
package b1

import java.util.concurrent.atomic.AtomicBoolean

class GlRenderer {
    @JvmField val a = AtomicBoolean(false)
    @JvmField var c: Thread? = null
    @JvmField var l: f_2 = f_2.UNKNOWN
    @JvmField var m: Int = -1
    var dynamicRange: j0.b0_2? = null
        private set
    /** The input format whose program is in use and the texture bound to it. */
    var activeProgram: f_2? = null
        private set
    var boundTexture: Int = -1
        private set

    fun init(range: j0.b0_2, shaderOverrides: Map<*, *>) {
        i_2.d(a, false)
        c = Thread.currentThread()
        dynamicRange = range
        m = 1
        l = f_2.DEFAULT
        a.set(true)
        l(m)
    }

    /** Uses the program of the current input format on the given external texture (activateExternalTexture). */
    fun l(textureId: Int) {
        activeProgram = l
        boundTexture = textureId
    }
}
