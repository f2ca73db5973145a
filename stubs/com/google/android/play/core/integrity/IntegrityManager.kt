// Stand-in for Play Integrity: the classic API. The local manager answers a token computed from the request
// (base64url JSON of package, cloud project number and nonce); a nonce that is not base64url of 16 to 500 characters
// fails as the service would.
package com.google.android.play.core.integrity

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

interface IntegrityManager {
    fun requestIntegrityToken(request: IntegrityTokenRequest): Task<IntegrityTokenResponse>

    class Local(private val context: Context) : IntegrityManager {
        override fun requestIntegrityToken(request: IntegrityTokenRequest): Task<IntegrityTokenResponse> {
            val nonce = request.nonce
            if (nonce.length !in 16..500 || !nonce.all { it.isLetterOrDigit() || it == '-' || it == '_' }) {
                return Tasks.forException(StandardIntegrityException(-3, "Nonce is not encoded as base64 web-safe no-wrap"))
            }
            val token = integrityToken(context.packageName, request.cloudProjectNumber, "nonce", nonce)
            return Tasks.forResult(object : IntegrityTokenResponse() {
                override fun token(): String = token
            })
        }
    }
}
