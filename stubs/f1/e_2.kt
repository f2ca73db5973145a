// Stand-in for datatransport Uploader: what an upload of stored events needs
package f1

import android.content.Context
import java.util.concurrent.Executor

class e_2(
    @JvmField val a: Context,
    @JvmField val b: r7.e_2,
    @JvmField val c: x7.d_2,
    @JvmField val d: u5.b_2,
    @JvmField val e: Executor,
    @JvmField val f: y7.c_2,
    @JvmField val g: clock.SystemTimeSource,
    @JvmField val h: clock.SystemTimeSource,
    @JvmField val i: x7.c_2,
)
