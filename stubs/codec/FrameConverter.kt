// Stand-in for mobile_scanner ImageProxy.toBitmap: the frame's luminance (Y plane of YUV_420_888) as a bitmap.
package codec

import android.graphics.Bitmap
import cameracore.ImageFrame

object FrameConverter {
    @JvmStatic
    fun toBitmap(frame: ImageFrame): Bitmap {
        val image = frame.source.image()!!
        val plane = image.planes[0]
        val buffer = plane.buffer
        val pixels = IntArray(image.width * image.height)
        for (y in 0 until image.height) {
            for (x in 0 until image.width) {
                val luma = buffer.get(y * plane.rowStride + x * plane.pixelStride).toInt() and 0xFF
                pixels[y * image.width + x] = (0xFF shl 24) or (luma shl 16) or (luma shl 8) or luma
            }
        }
        return Bitmap.createBitmap(pixels, image.width, image.height, Bitmap.Config.ARGB_8888)
    }
}
