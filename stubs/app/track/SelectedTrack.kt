// Stand-in for media3 ExoTrackSelection: a selection of tracks from one group.
package app.track

interface SelectedTrack
