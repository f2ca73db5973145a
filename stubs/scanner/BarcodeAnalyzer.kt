// Stand-in for mobile_scanner MobileScanner: the state its frame analysis reads (speed, throttle flag and timeout,
// inversion, the ML Kit scanner) and the callbacks it reports barcodes and errors to.
package scanner

import android.graphics.Bitmap
import android.media.Image
import cameracore.ImageFrame
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.common.InputImage
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import messages.MessageCallback
import scanmode.DetectionSpeed

class BarcodeAnalyzer(
    @JvmField val scanner: BarcodeScanner?,
    @JvmField val detectionSpeed: DetectionSpeed,
    @JvmField val timeout: Long,
    @JvmField val invertImage: Boolean,
    @JvmField val onResult: ResultHandler,
    @JvmField val onError: MessageCallback,
) {
    @Volatile @JvmField var waiting = false
    @JvmField val inputImageFactory: (Image, Int) -> Any? = { image, rotation -> InputImage.fromMediaImage(image, rotation) }

    companion object {
        /** Closes the frame and recycles the inverted bitmap, once. */
        @JvmStatic
        fun closeFrame(closed: AtomicBoolean, bitmap: Ref.ObjectRef<Bitmap?>, frame: ImageFrame) {
            if (closed.compareAndSet(false, true)) {
                frame.close()
                bitmap.element?.recycle()
            }
        }
    }
}
