/*
 * Holds the new play URL that a token refresh returns.
 */
package nativeplayer

data class NativeTokenRefreshResult(val playUrl: String)
