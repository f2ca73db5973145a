// Stand-in for CameraX Preview.SurfaceProvider.
package cameracore

interface SurfaceSupplier {
    fun setupSurface(request: SurfaceOrder)
}
