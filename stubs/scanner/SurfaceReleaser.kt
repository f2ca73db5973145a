// Stand-in for mobile_scanner: releases the preview surface once the camera is done with it (kind 0).
package scanner

import android.view.Surface
import cameracore.SurfaceOrder
import java.util.function.Consumer

class SurfaceReleaser(private val surface: Surface, @JvmField val kind: Int) : Consumer<SurfaceOrder> {
    override fun accept(result: SurfaceOrder) {
        surface.release()
    }
}
