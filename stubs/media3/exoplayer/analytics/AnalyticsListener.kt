// Stand-in for media3 AnalyticsListener: every callback has an empty default.
package media3.exoplayer.analytics

import java.io.IOException
import media3.exoplayer.source.LoadEventInfo
import media3.exoplayer.source.MediaLoadData

interface AnalyticsListener {
    fun onLoadCompleted(eventTime: EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {}
    fun onLoadError(eventTime: EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData, error: IOException, wasCanceled: Boolean) {}
    fun onRenderedFirstFrame(eventTime: EventTime, output: Any) {}

    /** Stand-in for media3 AnalyticsListener.EventTime. */
    class EventTime(@JvmField val realtimeMs: Long, @JvmField val currentPlaybackPositionMs: Long)
}
