// Stand-in for media3-ui PlayerView: a frame that shows a player (the stand-in player draws nothing), with a
// content frame and an overlay frame.
package androidx.media3.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import media3.common.Player

open class PlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val contentFrame = AspectRatioFrameLayout(context)
    private val shutter = FrameLayout(context).apply { setBackgroundColor(Color.BLACK) }
    val overlayFrameLayout: FrameLayout? = FrameLayout(context)
    var useController: Boolean = true
    private var keepContent = false

    init {
        contentFrame.addView(shutter, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(contentFrame, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(overlayFrameLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    var player: Player? = null
        set(value) {
            if (field === value) return
            (field as? media3.exoplayer.ExoPlayerImpl)?.detachView(this)
            field = value
            (value as? media3.exoplayer.ExoPlayerImpl)?.attachView(this)
        }

    var resizeMode: Int
        get() = contentFrame.resizeMode
        set(value) {
            contentFrame.resizeMode = value
        }

    fun setShutterBackgroundColor(color: Int) = shutter.setBackgroundColor(color)

    fun setKeepContentOnPlayerReset(keep: Boolean) {
        // Stored only; media3 uses it to keep the last content shown when the player is reset.
        keepContent = keep
    }
}
