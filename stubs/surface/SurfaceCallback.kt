// Stand-in for mobile_scanner's TextureRegistry.SurfaceProducer.Callback: tells the surface request that its
// surface is gone when Flutter destroys it (kind 12).
package surface

import cameracore.SurfaceOrder
import io.flutter.view.TextureRegistry

class SurfaceCallback(private val request: SurfaceOrder, @JvmField val kind: Int) : TextureRegistry.SurfaceProducer.Callback {
    fun onSurfaceDestroyed() = request.willNotProvideSurface()
}
