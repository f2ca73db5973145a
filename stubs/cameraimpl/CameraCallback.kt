// Stand-in for CameraX ImageReaderProxy.OnImageAvailableListener under its other renamed name.
package cameraimpl

interface CameraCallback {
    fun onCounterUpdate(source: ImageSource)
}
