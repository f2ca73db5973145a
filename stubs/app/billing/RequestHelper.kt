// Stand-in for Firebase App Check NetworkClient. With no backend here, the challenge is a fresh random nonce and the
// exchange answers an App Check token computed from the request (base64url JSON of app id, project, integrity token
// and limited-use flag), living one hour.
package app.billing

import android.util.Base64
import app.audio.TokenCache
import core.AppInstance
import integrity.IntegrityChallenge
import java.security.SecureRandom
import org.json.JSONObject
import results.RawResult

class RequestHelper(private val app: AppInstance) {
    fun generatePlayIntegrityChallenge(retryManager: TokenCache): IntegrityChallenge {
        checkRetry(retryManager)
        val nonce = ByteArray(32).also { SecureRandom().nextBytes(it) }
        return IntegrityChallenge(encode(nonce))
    }

    fun exchangePlayIntegrityToken(integrityToken: String, isLimitedUse: Boolean, retryManager: TokenCache): RawResult {
        checkRetry(retryManager)
        if (integrityToken.isEmpty()) {
            retryManager.updateBackoffOnFailure()
            throw IllegalArgumentException("Empty Play Integrity token")
        }
        val payload = JSONObject()
            .put("appId", app.options.appId)
            .put("projectNumber", app.options.projectNumber)
            .put("integrityToken", integrityToken)
            .put("limitedUse", isLimitedUse)
        return RawResult(encode(payload.toString().toByteArray()), 3_600_000L)
    }

    private fun checkRetry(retryManager: TokenCache) {
        app.ensureActive()
        // This throws IllegalStateException, while App Check's NetworkClient throws
        // FirebaseException with the same message.
        check(retryManager.canRetry()) { "Too many attempts." }
    }

    private fun encode(bytes: ByteArray): String =
        Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
}
