// Stand-in for the media3 player part that holds the analytics collector.
package app.playback

class PlayerImpl(@JvmField val eventCollector: EventCollector) {
    /** media3 DefaultAnalyticsCollector: the player and its media-period queue tracker. */
    class EventCollector(@JvmField val player: Any, @JvmField val queueTracker: app.tracking.PeriodQueueTracker)
}
