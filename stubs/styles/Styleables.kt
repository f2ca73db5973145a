// Stand-in for appcompat R.styleable.AppCompatImageView: android:src, srcCompat, tint, tintMode (res/values/attrs.xml).
package styles

import com.peldalia.peldalia_cinema.R

object Styleables {
  @JvmField val imageView: IntArray = R.styleable.AppCompatImageView
}
