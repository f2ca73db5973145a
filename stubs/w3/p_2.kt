// Stand-in for media3 DefaultTrackSelector (obfuscated): asks the selection factory which track to load.
package w3

import android.content.Context
import s2.s0_2

class p_2(context: Context, private val factory: sa.a_2) {
    fun select(group: s0_2): Int {
        val selection = factory.m(group, IntArray(group.a) { it }, object : upstream.BandwidthEstimator {}, collect.ArrayBackedList.EMPTY)
        selection.b(0L, 0L, -9223372036854775807L, emptyList<Any>(), emptyArray())
        return selection.c[selection.f()]
    }
}
