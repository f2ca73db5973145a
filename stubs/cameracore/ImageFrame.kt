// Stand-in for CameraX ImageProxy as mobile_scanner sees it: the media image, its rotation, and close().
package cameracore

import android.media.Image

class ImageFrame(image: Image?, rotationDegrees: Int) {
    @JvmField val info = Info(rotationDegrees)
    @JvmField val source = Source(image)
    @Volatile var isClosed = false
        private set

    fun close() {
        isClosed = true
        source.image()?.close()
    }

    class Info(private val rotation: Int) {
        fun rotationDegrees(): Int = rotation
    }

    class Source(private val image: Image?) {
        fun image(): Image? = image
    }
}
