// Stand-in for appcompat TintTypedArray: a view's styled attributes.
package res

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.AttributeSet

class StyledAttributes private constructor(@JvmField val array: TypedArray) {
  /**
   * Reads the TypedArray directly; appcompat TintTypedArray resolves the resource id through
   * AppCompatResources.
   */
  fun getColorStateList(index: Int): ColorStateList? = array.getColorStateList(index)

  fun recycle() = array.recycle()

  companion object {
    @JvmStatic
    fun obtain(context: Context, attrs: AttributeSet?, styleable: IntArray, defStyleAttr: Int): StyledAttributes =
      StyledAttributes(context.obtainStyledAttributes(attrs, styleable, defStyleAttr, 0))
  }
}
