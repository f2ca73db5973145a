// Stand-in for media3 DefaultAnalyticsCollector.MediaPeriodQueueTracker: the player's period queue and the
// timeline last seen for each known period.
package app.tracking

import timeline.MediaPeriodKey

class PeriodQueueTracker(@JvmField val period: Any) {
    @JvmField var queue: Any? = null
    @JvmField var playingPeriodId: MediaPeriodKey? = null
    @JvmField var readingPeriodId: MediaPeriodKey? = null
    @JvmField var currentPeriodId: MediaPeriodKey? = null
    @JvmField val timelines: MutableMap<MediaPeriodKey, Any> = LinkedHashMap()

    fun updateTimelines(timeline: Any) {
        timelines.clear()
        val ids = ((queue as? com.google.common.collect.ImmutableList<*>).orEmpty() + listOf(playingPeriodId, readingPeriodId, currentPeriodId))
        // Each non-null id gets the new timeline, without the check media3 makes that the timeline
        // holds its period.
        for (id in ids) if (id != null) timelines[id as MediaPeriodKey] = timeline
    }

    companion object {
        /** The period the player is in: the queue's head, or the playing period when the queue is empty. */
        @JvmStatic fun findCurrentPeriod(player: Any, queue: com.google.common.collect.ImmutableList<*>, playingPeriodId: MediaPeriodKey?, period: app.media.TimelinePeriod): MediaPeriodKey? =
            queue.firstOrNull() as MediaPeriodKey? ?: playingPeriodId
    }
}
