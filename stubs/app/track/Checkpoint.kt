// Stand-in for media3 AdaptiveTrackSelection.AdaptationCheckpoint.
package app.track

data class Checkpoint(@JvmField val totalBandwidth: Long, @JvmField val allocatedBandwidth: Long)
