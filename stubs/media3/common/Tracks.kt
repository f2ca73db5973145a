// Stand-in for media3 Tracks: the track groups of the current media.
package media3.common

class Tracks(@JvmField val groups: List<Group>) {
    /** Stand-in for media3 Tracks.Group. */
    class Group(@JvmField val mediaTrackGroup: TrackGroup, @JvmField var selected: Boolean)
}
