// Stand-in for media3 ExoPlayer.Builder.
package media3.exoplayer

import android.content.Context
import com.google.common.base.Supplier
import media3.exoplayer.trackselection.AdaptiveTrackSelection
import media3.exoplayer.trackselection.DefaultTrackSelector
import media3.exoplayer.upstream.DefaultAllocator

class ExoPlayerBuilder(
    @JvmField val context: Context,
    renderersFactory: DefaultSupplier,
    @JvmField val mediaSourceFactorySupplier: DefaultSupplier,
) {
    @JvmField var buildCalled: Boolean = false
    @JvmField var renderersFactorySupplier: Supplier<*> = renderersFactory
    @JvmField var trackSelectorSupplier: Supplier<*> = Supplier { DefaultTrackSelector(context, AdaptiveTrackSelection.Factory(0)) }
    @JvmField var loadControlSupplier: Supplier<*> = Supplier {
        DefaultLoadControl(DefaultAllocator(), 50000, 50000, 50000, 50000, 2500, 2500, 5000, 5000, -1, false, false, 0, HashMap())
    }
}
