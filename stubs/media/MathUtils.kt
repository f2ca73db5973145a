// Stand-in for media3 Util.percentFloat / Util.constrainValue.
package media

import androidx.media3.common.util.Util

object MathUtils {
    @JvmStatic fun percent(value: Long, total: Long): Float = Util.percentFloat(value, total)

    @JvmStatic fun clamp(value: Long, min: Long, max: Long): Long = Util.constrainValue(value, min, max)
}
