// Stand-in for CameraX ImageReaderProxy.OnImageAvailableListener.
package camera

interface CameraCallback {
    fun onImageAvailable(reader: ImageReader)
}
