// Stand-in for media3 ExoTrackSelection under its obfuscated name.
package app.track

typealias s_2 = SelectedTrack
