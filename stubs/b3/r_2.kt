// Stand-in for media3 ExoPlayer.Builder (obfuscated).
package b3

import android.content.Context
import com.google.common.base.Supplier

class r_2(@JvmField val context: Context, renderersFactory: p_2, @JvmField val mediaSourceFactory: p_2) {
    /** buildCalled */
    @JvmField var A: Boolean = false
    @JvmField var c: Supplier<*> = renderersFactory
    /** trackSelectorSupplier */
    @JvmField var e: Supplier<*> = Supplier { media3.exoplayer.trackselection.DefaultTrackSelector(context, media3.exoplayer.trackselection.AdaptiveTrackSelectionFactory(0)) }
    /** loadControlSupplier */
    @JvmField var f: Supplier<*> = Supplier {
        h_2(media3.exoplayer.upstream.DefaultAllocator(), 50000, 50000, 50000, 50000, 2500, 2500, 5000, 5000, -1, false, false, 0, HashMap())
    }
}
