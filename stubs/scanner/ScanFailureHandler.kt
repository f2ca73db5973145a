// Stand-in for mobile_scanner's frame scan failure lambda: closes the frame and reports the error.
package scanner

import android.graphics.Bitmap
import cameracore.ImageFrame
import com.google.android.gms.tasks.OnFailureListener
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

class ScanFailureHandler(
    private val analyzer: BarcodeAnalyzer,
    private val closed: AtomicBoolean,
    private val bitmap: Ref.ObjectRef<Bitmap?>,
    private val frame: ImageFrame,
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        BarcodeAnalyzer.closeFrame(closed, bitmap, frame)
        analyzer.onError.invoke(e.localizedMessage ?: e.toString())
    }
}
