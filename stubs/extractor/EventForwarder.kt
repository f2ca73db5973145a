// Stand-in for media3 ReorderingSeiMessageQueue.SeiConsumer under another renamed name.
package extractor

interface EventForwarder {
    fun forwardEvent(timeUs: Long, event: media.PositionEvent)
}
