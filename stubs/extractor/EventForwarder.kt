// Stand-in for media3 ReorderingSeiMessageQueue.SeiConsumer under another renamed name.
package extractor

import androidx.media3.common.util.ParsableByteArray

interface EventForwarder {
    fun forwardEvent(timeUs: Long, event: ParsableByteArray)
}
