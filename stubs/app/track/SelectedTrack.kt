// Stand-in for media3 ExoTrackSelection (also app.track.s_2): a selection of tracks from one group.
package app.track

interface SelectedTrack
