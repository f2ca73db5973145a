// Stand-in for media3 AdaptiveTrackSelection under its renamed name.
package app.track

typealias b_2 = AdaptiveSelection
