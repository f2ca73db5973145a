/*
 * Turns media3 load and render callbacks into session events. Every completed load and every
 * failed load that was not canceled goes through reportRequest, which emits playbackDiagnostic
 * only for failures or loads of at least one second, capped by a counter that resets when the
 * session's source id changes. Completed loads of the matching data type with at least 65,536
 * bytes also yield a formatChanged event carrying the measured bitrate. The first rendered frame
 * yields firstFrameRendered and posts the progress runnable once.
 */
package nativeplayer

import android.os.SystemClock
import media3.exoplayer.ExoPlayerImpl
import java.io.IOException
import java.net.URI
import androidx.media3.common.VideoSize
import media3.exoplayer.source.MediaLoadData
import media3.exoplayer.source.LoadEventInfo

class PlaybackAnalyticsListener(val session: NativePlayerSession) : media3.exoplayer.analytics.AnalyticsListener {
    /**
     * Source id that the counter below belongs to; a mismatch with the session's current source
     * resets the counter.
     */
    var currentSourceId: String? = null
    /**
     * Counts each diagnostic emitted for the current source, failed or slow; reporting stops once
     * it reaches 6.
     */
    var failureCount: Int = 0

    override fun onLoadCompleted(
        eventTime: media3.exoplayer.analytics.AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
    ) {
        // Runs before the data-type filter, so loads of every data type are reported as
        // diagnostics.
        reportRequest(loadEventInfo, failed = false, responseCode = null)
        // Only loads with mediaLoadData.dataType == 1 produce a formatChanged event.
        if (mediaLoadData.dataType != 1) return
        val bytesLoaded = loadEventInfo.bytesLoaded
        val loadDurationMs = loadEventInfo.loadDurationMs
        // A zero duration would divide by zero in the bitrate below.
        if (loadDurationMs <= 0L || bytesLoaded <= 0L) return
        if (bytesLoaded < 65_536L) return
        val trackFormat = mediaLoadData.trackFormat
        val rawBitrate = trackFormat?.bitrate ?: -1
        val formatFields: Map<String, Any?> =
            if (rawBitrate > 0 && rawBitrate != -1) {
                // observedBitrate is in bits per second, e.g. 131,072 bytes in 500 ms gives 8000 ×
                // 131072 / 500 = 2,097,152; the Long operands keep the product from overflowing
                // Int.
                mapOf(
                    "observedBitrate" to (8000L * bytesLoaded / loadDurationMs),
                    "bytesLoaded" to bytesLoaded,
                    "loadDurationMs" to loadDurationMs,
                    "indicatedBitrate" to rawBitrate
                )
            } else {
                mapOf(
                    "observedBitrate" to (8000L * bytesLoaded / loadDurationMs),
                    "bytesLoaded" to bytesLoaded,
                    "loadDurationMs" to loadDurationMs
                )
            }
        session.sendEvent("formatChanged", formatFields)
    }

    override fun onLoadError(
        eventTime: media3.exoplayer.analytics.AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean,
    ) {
        // Canceled loads produce no diagnostic.
        if (wasCanceled) return
        // responseCode stays null unless the error is an InvalidResponseCodeException.
        val responseCode = (error as? media3.datasource.InvalidResponseCodeException)?.responseCode
        reportRequest(loadEventInfo, failed = true, responseCode = responseCode)
    }

    override fun onRenderedFirstFrame(
        eventTime: media3.exoplayer.analytics.AnalyticsListener.EventTime,
        output: Any,
    ) {
        val session = this.session
        val player: ExoPlayerImpl = session.player

        // Reported once per source; start() clears the flag.
        if (session.firstFrameReported) return
        session.firstFrameReported = true
        player.verifyApplicationThread()
        val videoSize: VideoSize = player.videoSize
        val positionMs: Long = player.getCurrentPosition()
        // Time from start() to this frame, e.g. start at 10,000 ms and first frame at 11,250 ms
        // gives ttffMs 1,250.
        val elapsedMs = SystemClock.elapsedRealtime() - session.loadStartMs
        session.sendEvent(
            "firstFrameRendered",
            mapOf(
                "positionMs" to positionMs,
                "ttffMs" to elapsedMs,
                "width" to videoSize.width,
                "height" to videoSize.height
            )
        )

        // The runnable is posted only while progressScheduled is false, and start() leaves that
        // flag unchanged.
        if (!session.progressScheduled) {
            session.progressScheduled = true
            ProgressTicker.handler.postDelayed(
                session.progressRunnable,
                NativePlayerSession.PROGRESS_INTERVAL_MS
            )
        }
    }

    /**
     * Reports failed or slow (at least one second) requests as diagnostics, at most six per source.
     */
    private fun reportRequest(
        loadEventInfo: LoadEventInfo,
        failed: Boolean,
        responseCode: Int?,
    ) {
        // A new source id resets the budget, e.g. after 6 reports on source A, the first report on
        // source B counts from 0 again.
        if (currentSourceId != session.currentSource?.sourceId) {
            currentSourceId = session.currentSource?.sourceId
            failureCount = 0
        }
        if (failureCount >= 6) return

        val path = loadEventInfo.uri.toString()
        val loadDurationMs = loadEventInfo.loadDurationMs
        val bytesLoaded = loadEventInfo.bytesLoaded
        val headers = loadEventInfo.responseHeaders
        // Successful loads under 1,000 ms end here, before any parsing.
        if (!failed && loadDurationMs < 1_000L) return

        // The query string is dropped so it cannot hide the suffix, e.g. /v/master.m3u8?t=1
        // becomes /v/master.m3u8.
        val queryStart = path.indexOf('?')
        val cleanPath = if (queryStart == -1) path else path.substring(0, queryStart)
        val kind = when {
            cleanPath.endsWith(".key") -> "key"
            // master.m3u8 must be tested before .m3u8, since it also ends with .m3u8 and would
            // otherwise count as a playlist.
            cleanPath.endsWith("master.m3u8") -> "master"
            cleanPath.endsWith(".m3u8") -> "playlist"
            else -> "segment"
        }
        // Only hosts on the allow list are reported.
        val host = try {
            // Parses the full string, query included; a parse failure, a missing host or any
            // scheme other than http or https yields null.
            val uri = URI(path)
            if (uri.scheme.equals("https", ignoreCase = true) || uri.scheme.equals("http", ignoreCase = true)) {
                val lowerHost = uri.host?.lowercase()
                // The host is lower-cased before the allow-list lookup and is reported in that
                // form.
                if (lowerHost != null && lowerHost in RequestDiagnostics.allowedHosts) lowerHost else null
            } else {
                null
            }
        } catch (e: Throwable) {
            null
        }
        val requestId = RequestDiagnostics.header("X-Playback-Request-Id", headers)
        val cache = RequestDiagnostics.header("X-Playback-Cache", headers)
        val serverTiming = RequestDiagnostics.header("Server-Timing", headers)
        val fields: Map<String, Any?> = mapOf(
            "phase" to "hls_request",
            "request_kind" to kind,
            "load_ms" to loadDurationMs,
            "bytes" to bytesLoaded,
            "failed" to failed,
            "response_code" to responseCode,
            "media_host" to host,
            "request_id" to requestId,
            "edge_cache" to cache,
            "server_timing" to serverTiming,
        )
        // The counter rises only when an event is actually sent, so fast successful loads do not
        // use up the six reports.
        failureCount++
        session.sendEvent("playbackDiagnostic", fields)
    }
}
