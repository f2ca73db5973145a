// Stand-in for media3 ReorderingSeiMessageQueue.SeiConsumer under its renamed name.
package extractor

import androidx.media3.common.util.ParsableByteArray

interface SeiConsumer {
    fun forwardEvent(presentationTimeUs: Long, payload: ParsableByteArray)
}
