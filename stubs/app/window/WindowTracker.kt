// Stand-in for the androidx.window extension backend: computes an activity's window layout and reports it to the
// layout listener.
package app.window

import android.app.Activity
import android.graphics.Rect

class WindowTracker {
    /** androidx.window WindowLayoutInfo: the activity's window bounds. */
    data class Layout(@JvmField val bounds: Rect)

    fun interface LayoutListener {
        fun onLayoutChanged(activity: Activity, layout: Layout)
    }

    @JvmField var layoutListener: LayoutListener? = null

    /**
     * This reads bounds only; androidx.window's WindowLayoutInfo lists display features such as
     * folds.
     */
    fun computeLayout(activity: Activity): Layout {
        val bounds = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(bounds)
        return Layout(bounds)
    }
}
