// Stand-in for media3 PlaybackException (obfuscated): an error with a code and its cause.
package s2

open class g0_2(message: String?, cause: Throwable?, @JvmField val errorCode: Int) : Exception(message, cause) {
    /** errorCodeName */
    fun a(): String = when (errorCode) {
        1000 -> "ERROR_CODE_UNSPECIFIED"
        2000 -> "ERROR_CODE_IO_UNSPECIFIED"
        2001 -> "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED"
        2004 -> "ERROR_CODE_IO_BAD_HTTP_STATUS"
        2005 -> "ERROR_CODE_IO_FILE_NOT_FOUND"
        3002 -> "ERROR_CODE_PARSING_MANIFEST_MALFORMED"
        else -> "invalid error code"
    }
}
