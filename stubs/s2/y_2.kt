// Stand-in for media3 MediaItem (obfuscated).
package s2

import android.net.Uri

class y_2(
    @JvmField val a: String,
    @JvmField val clipping: t_2,
    @JvmField val b: v_2?,
    @JvmField val live: u_2,
    @JvmField val metadata: b0_2,
    @JvmField val request: w_2,
) {
    val mediaId: String get() = a

    companion object {
        /** fromUri */
        @JvmStatic
        fun b(uri: String): y_2 = y_2(
            "", t_2(b4.u_2()),
            v_2(Uri.parse(uri), null, null, emptyList<Any>(), null, collect.ArrayBackedList.EMPTY, null, -9223372036854775807L),
            u_2(f3.t_2()), b0_2.B, w_2.a,
        )
    }
}
