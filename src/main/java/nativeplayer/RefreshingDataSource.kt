package nativeplayer

import android.net.Uri
import errors.report
import playback.UrlTokenStore
import y2.d0_2
import y2.h_2
import y2.l_2
import y2.w_2

/**
 * Wraps upstream, putting the session token on each open and retrying once on a 401 or 403.
 */
class RefreshingDataSource(
    private val upstream: h_2,
    private val source: NativePlaybackSource,
    private val urlStore: UrlTokenStore,
) : h_2 {
    private var opened = false

    override fun f(dataSpec: l_2): Long {
        val sessionId = source.sessionId
        // With an expiry 60 s away, 60_000 ≤ 90_000 and the token refreshes; at 120 s the stored
        // token is reused. An expiry already past also refreshes.
        val refresh = source.expiresAtEpochMs
        var uri = dataSpec.a
        var nextSpec = dataSpec

        // Refresh the token up front when it expires within 90 seconds; otherwise reuse the stored one.
        uri = if (refresh != null && (refresh - System.currentTimeMillis()) <= 90_000L) {
            val refreshed = urlStore.refreshToken(source, "expiringSoon")
            Uri.parse(UrlTokenStore.applyToken(uri.toString(), refreshed))
        } else {
            // Reads tokens under urlStore.lock so the read cannot race writers of that map.
            val stored = synchronized(urlStore.lock) { urlStore.tokens[sessionId] }
            Uri.parse(UrlTokenStore.applyToken(uri.toString(), stored))
        }

        nextSpec = l_2(
            uri, nextSpec.b, nextSpec.c, nextSpec.d,
            nextSpec.e, nextSpec.f, nextSpec.g,
            nextSpec.h, nextSpec.i
        )
        return try {
            // Set before opening so that, if open throws something other than w_2, close() still
            // reaches upstream.
            opened = true
            upstream.f(nextSpec)
        } catch (error: w_2) {
            opened = false
            // Retry once with a freshly refreshed token on 401/403.
            val code = error.c
            // Any other status is rethrown unchanged, with opened already false.
            if (code != 401 && code != 403) throw error
            // A failed close is reported and not thrown, so the retry still runs.
            try { upstream.close() } catch (t: Throwable) { t.report() }
            val refreshed = UrlTokenStore.applyToken(
                dataSpec.a.toString(),
                urlStore.refreshToken(source, "unauthorized"),
            )
            val refreshedSpec = refreshed?.let { Uri.parse(it) }
                ?: throw error
            opened = true
            upstream.f(
                l_2(
                    refreshedSpec, dataSpec.b, dataSpec.c,
                    dataSpec.d, dataSpec.e, dataSpec.f,
                    dataSpec.g, dataSpec.h, dataSpec.i
                )
            )
        }
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int =
        upstream.read(buffer, offset, length)

    override fun y(): Uri? = upstream.y()

    override fun r(): Map<String, List<String>> = upstream.r()

    override fun close() {
        // Skips upstream.close when open failed, or when close already ran.
        if (!opened) return
        opened = false
        upstream.close()
    }

    override fun n(transferListener: d0_2) = upstream.n(transferListener)
}
