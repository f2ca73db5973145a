// Stand-in for Play Integrity: IntegrityTokenResponse, the token of a classic request.
package com.google.android.play.core.integrity

abstract class IntegrityTokenResponse {
    abstract fun token(): String
}
