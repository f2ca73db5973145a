// Stand-in for CameraX ImageProxy: an acquired image and its info; closing it returns its buffer to the reader.
package imaging

class ImageProxy(private val info: Any?, private val onClose: () -> Unit) {
    @Volatile var isClosed = false
        private set

    fun imageInfo(): Any? = info

    fun close() {
        if (!isClosed) {
            isClosed = true
            onClose()
        }
    }
}
