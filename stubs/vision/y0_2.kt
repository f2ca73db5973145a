// Stand-in for media3 LoadControl (obfuscated).
package vision

import app.bridge.n_2

interface y0_2 {
    fun a(playerId: n_2): Boolean
    fun b(playerId: n_2, timeline: androidx.media3.common.Timeline, mediaPeriodId: t3.i0_2, timeUs: Long): Boolean
    fun c(playerId: n_2): x3.b_2
    fun d(playerId: n_2)
    fun e(parameters: x0): Boolean
    fun f(playerId: n_2)
    fun g(parameters: x0, trackGroups: t3.t1_2, trackSelections: Array<app.track.s_2?>)
    fun h(playerId: n_2): Long
    fun i(parameters: x0): Boolean
    fun j(playerId: n_2)
}
