// Stand-in for media3 ExoTrackSelection.Definition.
package app.track

class SelectionDefinition(@JvmField val group: common.MediaTrackGroup, @JvmField vararg val tracks: Int)
