// Stand-in for media3 Player.Listener (obfuscated): every callback has an empty default.
package s2

interface k0_2 {
    /** onPlaybackStateChanged */
    fun j(state: Int) {}
    /** onPlayerError */
    fun b(error: g0_2) {}
    /** onVideoSizeChanged */
    fun a(videoSize: d1_2) {}
    fun onRenderedFirstFrame() {}
    /** Called after each batch of changes (state, playWhenReady, error, suppression). */
    fun onEvents(player: m0_2) {}
}
