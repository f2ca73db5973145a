// Stand-in for androidx.core ViewCompat.saveAttributeDataForStyleable: keeps attribute data for layout inspection.
package viewcompat

import android.content.Context
import android.content.res.TypedArray
import android.os.Build
import android.util.AttributeSet
import android.view.View

object ViewAttrs {
  @JvmStatic
  fun saveAttributeData(view: View, context: Context, styleable: IntArray, attrs: AttributeSet?, array: TypedArray, defStyleAttr: Int) {
    if (Build.VERSION.SDK_INT >= 29) {
      // defStyleRes is always 0 here, where ViewCompat passes the caller's.
      view.saveAttributeDataForStyleable(context, styleable, attrs, array, defStyleAttr, 0)
    }
  }
}
