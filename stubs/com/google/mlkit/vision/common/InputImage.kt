// Stand-in for ML Kit InputImage: the image handed to a detector, from a bitmap or a media image, with its rotation.
package com.google.mlkit.vision.common

import android.graphics.Bitmap
import android.media.Image

class InputImage private constructor(
    @JvmField val bitmapInternal: Bitmap?,
    @JvmField val mediaImage: Image?,
    @JvmField val rotationDegrees: Int,
) {
    companion object {
        @JvmStatic fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int) = InputImage(bitmap, null, rotationDegrees)

        @JvmStatic fun fromMediaImage(image: Image, rotationDegrees: Int) = InputImage(null, image, rotationDegrees)
    }
}
