// Stand-in for Firebase App Check RetryManager: after a failed backend call, no new call until the backoff ends.
package app.audio

class TokenCache(@JvmField val kind: Int) {
    @JvmField @Volatile var nextRetryTimeMillis = 0L

    fun canRetry(): Boolean = System.currentTimeMillis() >= nextRetryTimeMillis

    fun updateBackoffOnFailure() {
        // The wait is always one minute here, while App Check's RetryManager lengthens it as
        // failures repeat.
        nextRetryTimeMillis = System.currentTimeMillis() + 60_000L
    }
}
