// Stand-in for the Firebase App Check exchange response: a token and its time to live.
package results

class RawResult(@JvmField val token: String, @JvmField val timeToLiveMillis: Long)
