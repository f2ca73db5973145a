// Stand-in for mobile_scanner's frame scan success lambda: reports the barcodes and closes the frame.
package scanner

import android.graphics.Bitmap
import cameracore.ImageFrame
import com.google.mlkit.vision.common.InputImage
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

class ScanSuccessHandler(
    private val analyzer: BarcodeAnalyzer,
    private val frame: ImageFrame,
    private val inputImage: InputImage,
    private val closed: AtomicBoolean,
    private val bitmap: Ref.ObjectRef<Bitmap?>,
) {
    fun invoke(barcodes: Any?) {
        try {
            analyzer.onResult.invoke(barcodes)
        } finally {
            BarcodeAnalyzer.closeFrame(closed, bitmap, frame)
        }
    }
}
