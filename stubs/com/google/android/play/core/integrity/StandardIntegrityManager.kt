// Stand-in for Play Integrity: the Standard API. A prepared provider answers a token computed from the request
// (base64url JSON of package, cloud project number and request hash). Prepare fails as the service would for an
// invalid cloud project number, or when a test sets prepareFailure; a request fails for a request hash over 500
// characters.
package com.google.android.play.core.integrity

import android.content.Context
import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject

interface StandardIntegrityManager {
    fun prepareIntegrityToken(request: PrepareIntegrityTokenRequest): Task<StandardIntegrityTokenProvider>

    interface StandardIntegrityTokenProvider {
        fun request(request: StandardIntegrityTokenRequest): Task<StandardIntegrityToken>
    }

    abstract class StandardIntegrityToken {
        abstract fun token(): String
    }

    class PrepareIntegrityTokenRequest private constructor(val cloudProjectNumber: Long) {
        class Builder {
            private var cloudProjectNumber = 0L

            fun setCloudProjectNumber(cloudProjectNumber: Long): Builder = apply { this.cloudProjectNumber = cloudProjectNumber }

            fun build(): PrepareIntegrityTokenRequest = PrepareIntegrityTokenRequest(cloudProjectNumber)
        }

        companion object {
            @JvmStatic
            fun builder(): Builder = Builder()
        }
    }

    class StandardIntegrityTokenRequest private constructor(val requestHash: String?) {
        class Builder {
            private var requestHash: String? = null

            fun setRequestHash(requestHash: String?): Builder = apply { this.requestHash = requestHash }

            fun build(): StandardIntegrityTokenRequest = StandardIntegrityTokenRequest(requestHash)
        }

        companion object {
            @JvmStatic
            fun builder(): Builder = Builder()
        }
    }

    class Local(private val context: Context) : StandardIntegrityManager {
        override fun prepareIntegrityToken(request: PrepareIntegrityTokenRequest): Task<StandardIntegrityTokenProvider> {
            prepareFailure?.let { return Tasks.forException(StandardIntegrityException(it, "Integrity API unavailable")) }
            if (request.cloudProjectNumber <= 0) {
                return Tasks.forException(StandardIntegrityException(-16, "Cloud project number is invalid"))
            }
            val packageName = context.packageName
            val provider = object : StandardIntegrityTokenProvider {
                override fun request(request2: StandardIntegrityTokenRequest): Task<StandardIntegrityToken> {
                    val hash = request2.requestHash ?: ""
                    if (hash.length > 500) {
                        return Tasks.forException(StandardIntegrityException(-17, "Request hash too long"))
                    }
                    val token = integrityToken(packageName, request.cloudProjectNumber, "requestHash", hash)
                    return Tasks.forResult(object : StandardIntegrityToken() {
                        override fun token(): String = token
                    })
                }
            }
            return Tasks.forResult(provider)
        }

        companion object {
            /** Set by a test: every prepare then fails with this error code. */
            @JvmStatic
            var prepareFailure: Int? = null
        }
    }
}

/** A token computed from the request: base64url JSON of the package, the cloud project number and the request's value. */
internal fun integrityToken(packageName: String, cloudProjectNumber: Any?, key: String, value: String): String {
    val payload = JSONObject()
        .put("packageName", packageName)
        .put("cloudProjectNumber", cloudProjectNumber)
        .put(key, value)
        .toString()
    return Base64.encodeToString(payload.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
}
