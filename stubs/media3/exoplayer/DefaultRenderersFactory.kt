// Stand-in for media3 DefaultRenderersFactory: the stand-in player renders nothing.
package media3.exoplayer

import android.content.Context

class DefaultRenderersFactory(context: Context) {
    @JvmField var extensionRendererMode: Int = 0
    @JvmField var enableDecoderFallback: Boolean = false
}
