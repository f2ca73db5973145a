// Stand-in for camera-pipe-integration's display size limits: the largest display of the device.
package control

import android.content.Context
import android.graphics.Point
import android.hardware.display.DisplayManager

class DisplayLimits(val maxWidth: Int, val maxHeight: Int) {
  companion object {
    fun of(context: Context): DisplayLimits {
      var width = 0
      var height = 0
      for (display in context.getSystemService(DisplayManager::class.java).displays) {
        val size = Point()
        @Suppress("DEPRECATION")
        display.getRealSize(size)
        if (size.x.toLong() * size.y > width.toLong() * height) {
          width = size.x
          height = size.y
        }
      }
      return DisplayLimits(width, height)
    }
  }
}
