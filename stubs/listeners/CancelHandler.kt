// Stand-in for mobile_scanner's frame scan cancel lambda: closes the frame (kind 1).
package listeners

import android.graphics.Bitmap
import cameracore.ImageFrame
import com.google.android.gms.tasks.OnCanceledListener
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import scanner.BarcodeAnalyzer

class CancelHandler(
    private val closed: AtomicBoolean,
    private val bitmap: Ref.ObjectRef<Bitmap?>,
    private val frame: ImageFrame,
    @JvmField val kind: Int,
) : OnCanceledListener {
    override fun onCanceled() = BarcodeAnalyzer.closeFrame(closed, bitmap, frame)
}
