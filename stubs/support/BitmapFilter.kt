// Stand-in for mobile_scanner invertBitmapColors: a copy with every colour channel inverted, alpha kept.
package support

import android.graphics.Bitmap

object BitmapFilter {
    @JvmStatic
    fun transform(bitmap: Bitmap): Bitmap {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        for (i in pixels.indices) pixels[i] = pixels[i] xor 0x00FFFFFF
        return Bitmap.createBitmap(pixels, bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
    }
}
