// Stand-in for appcompat TintInfo: a tint list and mode to apply to a drawable.
package tint

import android.content.res.ColorStateList
import android.graphics.PorterDuff

class TintSpec(@JvmField val tintList: ColorStateList?, @JvmField val tintMode: PorterDuff.Mode?)
