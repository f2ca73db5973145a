// Stand-in for media3 DefaultTrackSelector (obfuscated): asks the selection factory which track to load.
package w3

import android.content.Context
import media3.common.TrackGroup

class p_2(context: Context, private val factory: sa.a_2) {
    fun select(group: TrackGroup): Int {
        val selection = factory.m(group, IntArray(group.length) { it }, object : x3.e_2 {}, k9.d1_2.e)
        selection.b(0L, 0L, -9223372036854775807L, emptyList<Any>(), emptyArray())
        return selection.c[selection.f()]
    }
}
