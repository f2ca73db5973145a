// Stand-in for media3 TrackSelectionOverride.
package media3.common

class TrackSelectionOverride(@JvmField val mediaTrackGroup: TrackGroup, @JvmField val trackIndices: com.google.common.collect.ImmutableList<Int>)
