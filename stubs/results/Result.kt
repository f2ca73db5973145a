// Stand-in for the Firebase App Check token made from an exchange response.
package results

class Result(@JvmField val token: String, @JvmField val expireTimeMillis: Long) {
    companion object {
        @JvmStatic fun from(raw: RawResult): Result = Result(raw.token, System.currentTimeMillis() + raw.timeToLiveMillis)
    }
}
