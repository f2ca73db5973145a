// Stand-in for media3 Player (obfuscated): what the app reads off a player bound to a PlayerView.
package s2

interface m0_2 {
    val isPlaying: Boolean
    val videoSize: d1_2
    val currentMediaItem: y_2?
}
