// Stand-in for media3 Tracks under its renamed name.
package player

typealias TrackGroups = androidx.media3.common.Tracks
