// Stand-in for media3 LoadControl (obfuscated).
package vision

import app.bridge.n_2

interface y0_2 {
    fun a(playerId: n_2): Boolean
    fun b(playerId: n_2, timeline: androidx.media3.common.Timeline, mediaPeriodId: androidx.media3.exoplayer.source.MediaSource.MediaPeriodId, timeUs: Long): Boolean
    fun c(playerId: n_2): media3.exoplayer.upstream.Allocator
    fun d(playerId: n_2)
    fun e(parameters: x0): Boolean
    fun f(playerId: n_2)
    fun g(parameters: x0, trackGroups: androidx.media3.exoplayer.source.TrackGroupArray, trackSelections: Array<app.track.SelectedTrack?>)
    fun h(playerId: n_2): Long
    fun i(parameters: x0): Boolean
    fun j(playerId: n_2)
}
