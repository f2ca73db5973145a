// Stand-in for Play Integrity: StandardIntegrityException, a failed prepare or token request with its error code.
package com.google.android.play.core.integrity

class StandardIntegrityException(private val errorCode: Int, message: String) : Exception("$errorCode: $message") {
    fun getErrorCode(): Int = errorCode
}
