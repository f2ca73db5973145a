// Stand-in for appcompat DrawableUtils: drawable workarounds and the tintMode attribute values.
package tint

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable

object DrawableFixes {
  /** The workarounds apply to releases older than the ones this app runs on, so the drawable is left as it is. */
  @JvmStatic
  fun fix(drawable: Drawable) {
  }

  @JvmStatic
  fun parseTintMode(value: Int, defaultMode: PorterDuff.Mode?): PorterDuff.Mode? = when (value) {
    3 -> PorterDuff.Mode.SRC_OVER
    5 -> PorterDuff.Mode.SRC_IN
    9 -> PorterDuff.Mode.SRC_ATOP
    14 -> PorterDuff.Mode.MULTIPLY
    15 -> PorterDuff.Mode.SCREEN
    16 -> PorterDuff.Mode.ADD
    else -> defaultMode
  }
}
