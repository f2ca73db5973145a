// Stand-in for media3 DefaultAnalyticsCollector.MediaPeriodQueueTracker: the player's period queue and the
// timeline last seen for each known period.
package app.tracking

import app.source.PeriodId

class PeriodQueueTracker(@JvmField val period: Any) {
    @JvmField var queue: Any? = null
    @JvmField var playingPeriodId: PeriodId? = null
    @JvmField var readingPeriodId: PeriodId? = null
    @JvmField var currentPeriodId: PeriodId? = null
    @JvmField val timelines: MutableMap<PeriodId, Any> = LinkedHashMap()

    fun updateTimelines(timeline: Any) {
        timelines.clear()
        val ids = ((queue as? collect.FixedList).orEmpty() + listOf(playingPeriodId, readingPeriodId, currentPeriodId))
        for (id in ids) if (id != null) timelines[id as PeriodId] = timeline
    }

    companion object {
        /** The period the player is in: the queue's head, or the playing period when the queue is empty. */
        @JvmStatic fun findCurrentPeriod(player: Any, queue: collect.FixedList, playingPeriodId: PeriodId?, period: app.media.TimelinePeriod): PeriodId? =
            queue.firstOrNull() as PeriodId? ?: playingPeriodId
    }
}
