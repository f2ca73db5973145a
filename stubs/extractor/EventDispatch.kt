// Stand-in for media3 CeaUtil: SEI messages (primary) and raw cc_data (secondary) to the caption outputs.
package extractor

import androidx.media3.common.util.ParsableByteArray
import androidx.media3.extractor.CeaUtil
import androidx.media3.extractor.TrackOutput

object EventDispatch {
    @JvmStatic fun dispatchPrimary(timeUs: Long, event: ParsableByteArray, outputs: Array<TrackOutput>) = CeaUtil.consume(timeUs, event, outputs)

    @JvmStatic fun dispatchSecondary(timeUs: Long, event: ParsableByteArray, outputs: Array<TrackOutput>) = CeaUtil.consumeCcData(timeUs, event, outputs)
}
