// Stand-in for media3 Player as the analytics collector reads it.
package app.playback

interface PlayerCore {
    fun currentTimeline(): Any
}
