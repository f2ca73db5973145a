// Stand-in for appcompat ResourceManagerInternal.tintDrawable: colours a drawable for its state.
package tint

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable

object TintApplier {
  @JvmStatic
  fun apply(drawable: Drawable, tint: TintSpec, state: IntArray) {
    val list = tint.tintList
    if (list == null && tint.tintMode == null) {
      drawable.clearColorFilter()
      return
    }
    // With no tint list, appcompat clears the filter; this stub filters with colour 0.
    val color = list?.getColorForState(state, list.defaultColor) ?: 0
    drawable.colorFilter = PorterDuffColorFilter(color, tint.tintMode ?: PorterDuff.Mode.SRC_IN)
  }
}
