/*
 * Holds each session's token, which is the query of the latest play URL from the Dart side, and
 * merges concurrent refreshes. The first caller for a session owns the channel call, while later
 * callers wait on its Pending entry. The maps are guarded by lock, but the slow channel call runs
 * outside it.
 */
package playback

import android.net.Uri
import android.os.SystemClock
import nativeplayer.NativePlaybackSource
import nativeplayer.NativeTokenRefreshRequest
import nativeplayer.Pending
import java.util.concurrent.TimeUnit

/**
 * Playback tokens by session id. A token is the query of the play URL that the Dart side last handed out; it
 * replaces the query of every request of that session.
 */
class UrlTokenStore {
    var nativePlaybackChannel: NativePlaybackChannel? = null
    val lock = Any()
    val tokens: MutableMap<String, String?> = HashMap()
    private val pending = HashMap<String, Pending>()
    private val refreshedAtMs = HashMap<String, Long>()

    /**
     * Asks the Dart side for a fresh play URL and stores its token; blocks until it answers. Concurrent calls for
     * one session share one request, and an early refresh done less than a minute ago is reused. Null when no
     * token could be had.
     */
    fun refreshToken(source: NativePlaybackSource, reason: String): String? {
        val sessionId = source.sessionId
        val (entry, owner) = synchronized(lock) {
            val last = refreshedAtMs[sessionId]
            // Reuse rule: for reason expiringSoon, a refresh 30 s earlier with a token still
            // stored returns that token. At 61 s, or for any other reason, a new request goes out.
            if (reason == "expiringSoon" && last != null && SystemClock.elapsedRealtime() - last < 60_000L &&
                tokens[sessionId] != null
            ) {
                return tokens[sessionId]
            }
            pending[sessionId]?.let { it to false } ?: (Pending().also { pending[sessionId] = it } to true)
        }
        // Waiters time out the same way and read the owner's result, which is null if the owner
        // failed or is still running.
        if (!owner) {
            entry.latch.await(REFRESH_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            return entry.result?.let { tokenOf(it.playUrl) }
        }
        try {
            val result = nativePlaybackChannel?.refreshPlaybackSource(
                NativeTokenRefreshRequest(sessionId, source.cacheKey, reason),
                REFRESH_TIMEOUT_SECONDS,
            )
            entry.result = result
            val token = result?.let { tokenOf(it.playUrl) }
            synchronized(lock) {
                if (token != null) {
                    tokens[sessionId] = token
                    refreshedAtMs[sessionId] = SystemClock.elapsedRealtime()
                }
            }
            return token
        } finally {
            // This runs even on exception, clearing pending and opening the latch so that waiters
            // wake and the next call starts fresh.
            synchronized(lock) { pending.remove(sessionId) }
            entry.latch.countDown()
        }
    }

    companion object {
        const val REFRESH_TIMEOUT_SECONDS = 15L

        /**
         * A play URL without a query gives null, so that refresh stores nothing.
         */
        private fun tokenOf(playUrl: String): String? = Uri.parse(playUrl).encodedQuery

        /** [url] with its query replaced by [token]; unchanged without a token. */
        fun applyToken(url: String, token: String?): String? {
            if (token == null) return url
            return Uri.parse(url).buildUpon().encodedQuery(token).build().toString()
        }
    }
}
