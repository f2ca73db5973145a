// Stand-in for CameraX StreamSpec (AutoValue): the stream settings a use case is attached with
package p0

import android.util.Range
import android.util.Size

data class n_2(
    val resolution: Size,
    val originalConfiguredResolution: Size,
    val dynamicRange: j0.b0_2,
    val sessionType: Int,
    val expectedFrameRateRange: Range<Int>,
    val implementationOptions: t0_2?,
    val zslDisabled: Boolean,
)
