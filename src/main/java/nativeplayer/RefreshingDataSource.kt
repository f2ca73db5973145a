/*
 * Wraps a media3 DataSource so that each open carries a current URL token for the source's
 * session. Before opening, it refreshes the token when expiry is near or otherwise applies the
 * token stored in UrlTokenStore. On an HTTP 401 or 403 it retries once with a forced refresh.
 * Reads, URI, headers and transfer listeners pass straight to upstream, and close reaches upstream
 * only while opened is set.
 */
package nativeplayer

import android.net.Uri
import errors.report
import playback.UrlTokenStore
import androidx.media3.datasource.TransferListener
import media3.datasource.DataSource
import media3.datasource.DataSpec
import media3.datasource.InvalidResponseCodeException

class RefreshingDataSource(
    private val upstream: DataSource,
    private val source: NativePlaybackSource,
    private val urlStore: UrlTokenStore,
) : DataSource {
    /**
     * Records whether upstream needs closing; close does nothing until open sets this flag.
     */
    private var opened = false

    override fun open(dataSpec: DataSpec): Long {
        val sessionId = source.sessionId
        val refresh = source.expiresAtEpochMs
        var uri = dataSpec.uri
        var nextSpec = dataSpec

        // Refresh the token up front when it expires within 90 seconds; otherwise reuse the stored one.
        uri = if (refresh != null && (refresh - System.currentTimeMillis()) <= 90_000L) {
            // For example, an expiry 60 000 ms away is within 90 000, so the token is refreshed;
            // an expiry already in the past gives a negative difference and also refreshes.
            val refreshed = urlStore.refreshToken(source, "expiringSoon")
            Uri.parse(UrlTokenStore.applyToken(uri.toString(), refreshed))
        } else {
            // Reads the session's stored token while holding urlStore.lock.
            val stored = synchronized(urlStore.lock) { urlStore.tokens[sessionId] }
            Uri.parse(UrlTokenStore.applyToken(uri.toString(), stored))
        }

        // Rebuilds the spec with the tokenized URI and copies every other field from the incoming
        // spec.
        nextSpec = DataSpec(
            uri, nextSpec.uriPositionOffset, nextSpec.httpMethod, nextSpec.httpBody,
            nextSpec.httpRequestHeaders, nextSpec.position, nextSpec.length,
            nextSpec.key, nextSpec.flags
        )
        return try {
            // Set before opening so that, if open throws something other than InvalidResponseCodeException, close() still
            // reaches upstream.
            opened = true
            upstream.open(nextSpec)
        } catch (error: InvalidResponseCodeException) {
            opened = false
            // Retry once with a freshly refreshed token on 401/403.
            val code = error.responseCode
            // Any other response code propagates unchanged.
            if (code != 401 && code != 403) throw error
            // A failure while closing after the failed open is reported, not thrown, so the retry
            // still runs.
            try { upstream.close() } catch (t: Throwable) { t.report() }
            // Starts again from the original dataSpec URI, not the URI tokenized above.
            val refreshed = UrlTokenStore.applyToken(
                dataSpec.uri.toString(),
                urlStore.refreshToken(source, "unauthorized"),
            )
            // If applyToken returns null, the original 401/403 error is rethrown.
            val refreshedSpec = refreshed?.let { Uri.parse(it) }
                ?: throw error
            opened = true
            // The flag is set again so close reaches upstream; if this second open fails, the
            // error propagates with no further retry.
            upstream.open(
                DataSpec(
                    refreshedSpec, dataSpec.uriPositionOffset, dataSpec.httpMethod,
                    dataSpec.httpBody, dataSpec.httpRequestHeaders, dataSpec.position,
                    dataSpec.length, dataSpec.key, dataSpec.flags
                )
            )
        }
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int =
        upstream.read(buffer, offset, length)

    override fun getUri(): Uri? = upstream.getUri()

    override fun getResponseHeaders(): Map<String, List<String>> = upstream.getResponseHeaders()

    override fun close() {
        if (!opened) return
        opened = false
        upstream.close()
    }

    override fun addTransferListener(transferListener: TransferListener) = upstream.addTransferListener(transferListener)
}
