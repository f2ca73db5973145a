// Stand-in for media3 DefaultRenderersFactory (obfuscated): the stand-in player renders nothing.
package b3

import android.content.Context

class j(context: Context) {
    /** extensionRendererMode */
    @JvmField var c: Int = 0
    /** enableDecoderFallback */
    @JvmField var d: Boolean = false
}
