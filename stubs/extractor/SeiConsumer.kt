// Stand-in for media3 ReorderingSeiMessageQueue.SeiConsumer under its renamed name.
package extractor

interface SeiConsumer {
    fun forwardEvent(presentationTimeUs: Long, payload: media.ParsableBytes)
}
