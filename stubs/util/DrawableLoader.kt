// Stand-in for appcompat AppCompatResources.getDrawable.
package util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

object DrawableLoader {
  @JvmStatic
  fun load(context: Context, resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)
}
