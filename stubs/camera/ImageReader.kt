// Stand-in for CameraX ImageReaderProxy: images the camera produced, of which at most maxImages may be held open.
package camera

import imaging.ImageProxy

class ImageReader(private val maxImages: Int) {
    private val produced = ArrayDeque<Any?>()
    private var acquired = 0

    /** A frame from the camera, with its image info. */
    @Synchronized
    fun onFrame(imageInfo: Any?) {
        produced.addLast(imageInfo)
    }

    /** The newest image; older ones are dropped. */
    @Synchronized
    fun acquireLatestImage(): ImageProxy? {
        if (produced.isEmpty()) return null
        check(acquired < maxImages) { "maxImages ($maxImages) has already been acquired, call #close before acquiring more." }
        val info = produced.removeLast()
        produced.clear()
        acquired++
        return ImageProxy(info) { synchronized(this) { acquired-- } }
    }
}
