// Stand-in for media3 AnalyticsListener.EventTime (obfuscated).
package c3

class a_2(@JvmField val realtimeMs: Long, @JvmField val currentPlaybackPositionMs: Long)
