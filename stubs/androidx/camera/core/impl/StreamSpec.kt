// Stand-in for CameraX StreamSpec (AutoValue): the stream settings a use case is attached with
package androidx.camera.core.impl

import android.util.Range
import android.util.Size

data class StreamSpec(
    val resolution: Size,
    val originalConfiguredResolution: Size,
    val dynamicRange: androidx.camera.core.DynamicRange,
    val sessionType: Int,
    val expectedFrameRateRange: Range<Int>,
    val implementationOptions: Config?,
    val zslDisabled: Boolean,
)
