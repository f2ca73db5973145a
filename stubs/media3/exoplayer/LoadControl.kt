// Stand-in for media3 LoadControl.
package media3.exoplayer

import androidx.media3.exoplayer.analytics.PlayerId

interface LoadControl {
    fun retainBackBufferFromKeyframe(playerId: PlayerId): Boolean
    fun shouldContinuePreloading(playerId: PlayerId, timeline: androidx.media3.common.Timeline, mediaPeriodId: androidx.media3.exoplayer.source.MediaSource.MediaPeriodId, timeUs: Long): Boolean
    fun getAllocator(playerId: PlayerId): media3.exoplayer.upstream.Allocator
    /** One of onPrepared, onStopped, onReleased; use does not show which. */
    fun d(playerId: PlayerId)
    fun shouldContinueLoading(parameters: Parameters): Boolean
    /** One of onPrepared, onStopped, onReleased; use does not show which. */
    fun f(playerId: PlayerId)
    fun onTracksSelected(parameters: Parameters, trackGroups: androidx.media3.exoplayer.source.TrackGroupArray, trackSelections: Array<media3.exoplayer.trackselection.ExoTrackSelection?>)
    fun getBackBufferDurationUs(playerId: PlayerId): Long
    fun shouldStartPlayback(parameters: Parameters): Boolean
    /** One of onPrepared, onStopped, onReleased; use does not show which. */
    fun j(playerId: PlayerId)

    /** Stand-in for media3 LoadControl.Parameters: buffered duration, speed and rebuffering flag. */
    class Parameters(@JvmField val bufferedDurationUs: Long, @JvmField val playbackSpeed: Float, @JvmField val rebuffering: Boolean)
}
