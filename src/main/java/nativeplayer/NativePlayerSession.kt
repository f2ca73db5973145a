package nativeplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import vision.n0_2
import j0.k1_2
import k9.i0_2
import playback.applyPolicy
import playback.buildMediaItem
import playback.timeoutSettingsFor
import v8.sb_2
import java.util.ArrayList
import java.util.Collections

class NativePlayerSession(
    context: Context,
    val eventSink: MainThreadEventSink,
    policy: NativePlaybackPolicy,
    val dataSourceFactory: d7.i_2,
) {
    val appContext: Context = context.applicationContext

    /**
     * Int.MAX_VALUE leaves bitrates uncapped until maxBitrate is lowered.
     */
    val trackParameters: TrackSettings =
        TrackSettings().apply { maxBitrate = Int.MAX_VALUE }

    var policy: NativePlaybackPolicy = policy
    /**
     * The initial buffer config comes from the constructor policy.
     */
    val loadControl = PlaybackLoadControl(timeoutSettingsFor(policy))

    val playerListener = PlayerEventListener(this)
    val analyticsListener = PlaybackAnalyticsListener(this)

    /**
     * One cache shared by every session in the process.
     */
    val cache: z2.v_2 = HlsCacheHolder.getOrCreateCache(appContext)

    val player: n0_2 = run {
        val trackSelector = w3.p_2(appContext, u0.d_2(trackParameters))
        val renderersFactory = b3.j(appContext)
        renderersFactory.c = 2
        renderersFactory.d = true
        val builder = b3.r_2(appContext, b3.p_2(appContext, 0), b3.p_2(appContext, 1))
        // Each setter is preceded by a check on !builder.A, so all setters must come before
        // builder.A = true.
        sb_2.q(!builder.A)
        builder.e = b3.n_2(trackSelector, 1)
        sb_2.q(!builder.A)
        builder.f = b3.n_2(loadControl, 0)
        sb_2.q(!builder.A)
        builder.c = b3.n_2(renderersFactory, 2)
        sb_2.q(!builder.A)
        builder.A = true
        n0_2(builder)
    }

    val mainHandler = Handler(Looper.getMainLooper())
    val progressRunnable = k1_2(this, 26)
    val timeoutRunnable = u5.j(this, 7)

    var loadStartMs: Long = 0L

    // Per-source state; start() resets the reported and buffering flags.
    var currentSource: NativePlaybackSource? = null
    var preparedReported: Boolean = false
    var firstFrameReported: Boolean = false
    var endReported: Boolean = false
    var errorReported: Boolean = false
    var bufferingActive: Boolean = false
    /**
     * start() does not clear this flag, nor lastPositionMs or timeoutScheduled.
     */
    var progressScheduled: Boolean = false
    var lastPositionMs: Long? = null
    var timeoutScheduled: Boolean = false
    /** elapsedRealtime at which the sleep timer pauses playback. */
    var sleepDeadlineMs: Long? = null

    val firstFrameRendered: Boolean get() = firstFrameReported
    val playbackSource: NativePlaybackSource? get() = currentSource

    fun setSource(source: NativePlaybackSource, policy: NativePlaybackPolicy) = start(source, policy)

    fun release() = stop()

    init {
        applyPolicy(this, policy)
        player.z0.a(playerListener)
        player.F0.f.a(analyticsListener)
    }

    /** Emits an event tagged with this session's source id. */
    fun sendEvent(
        name: String,
        fields: Map<String, Any?>,
    ) {
        // Events are dropped until start() sets a source.
        val source = currentSource ?: return
        eventSink.dispatch(name, source.sourceId, fields)
    }

    /**
     * Configure media3 to play [source] through [policy].
     */
    fun start(
        source: NativePlaybackSource,
        policy: NativePlaybackPolicy,
    ) {
        this.currentSource = source
        val secure = source.secure
        // Secure sources use 3, all others 1.
        var capturePolicy = 3
        if (!secure) capturePolicy = 1
        player.l0(
            s2.d_2(0, 0, 1, capturePolicy)
        )

        this.policy = policy
        // Baseline for ttffMs in the first-frame event.
        loadStartMs = SystemClock.elapsedRealtime()
        preparedReported = false
        firstFrameReported = false
        endReported = false
        errorReported = false
        bufferingActive = false

        ProgressTicker.cancel(this)
        applyPolicy(this, policy)

        val streamType = source.streamType
        // && binds tighter than ||: HLS caching ignores secure, MP4 caching requires it false.
        val useCachePipeline =
            source.hlsCacheEnabled && streamType == "hls" ||
                source.mp4CacheEnabled && streamType == "mp4" && !secure

        if (useCachePipeline) {
            val userAgent = "SampleApp/native-media3"
            val upstream = w4.e_2(1)
            upstream.e = userAgent
            val dataSourceFactory = this.dataSourceFactory

            val protectedUpstream = u5.b_2(upstream, source, dataSourceFactory, 12)
            val cacheUpstream = d7.e_2(appContext, protectedUpstream)

            val cacheFactory = z2.e_2()
            cacheFactory.a = cache
            cacheFactory.d = cacheUpstream
            cacheFactory.c = t4.c_2(source, 20)
            cacheFactory.e = 2
            cacheFactory.f = d7.c_2(this, source, 26, false)

            val upstreamFactory = d7.e_2(appContext, 27)

            val mediaSourceFactory =
                t3.v_2(
                    upstreamFactory,
                    b4.o_2(),
                )
            mediaSourceFactory.b = cacheFactory
            val loader = mediaSourceFactory.a
            // Loader maps are cleared only when the factory instance actually changes.
            if (cacheFactory !== loader.f) {
                loader.f = cacheFactory
                (loader.d as HashMap<*, *>).clear()
                (loader.e as HashMap<*, *>).clear()
            }

            val mediaSource = mediaSourceFactory.a(buildMediaItem(this, source))
            player.B0()
            val list = Collections.singletonList(mediaSource)
            player.B0()
            player.B0()
            player.m0(list, -1, -9223372036854775807L, true)
        } else {
            val uri = buildMediaItem(this, source)
            val items = i0_2.u(uri)
            player.B0()
            val list = ArrayList<t3.a_2>()
            for (i2 in 0 until items.d) {
                val itemObj = items.get(i2)
                val mediaSourceFactory = player.E0
                list.add(mediaSourceFactory.a(itemObj as s2.y_2))
            }
            player.B0()
            player.m0(list, -1, -9223372036854775807L, true)
        }

        // Runs after the media list is set, on both paths.
        player.f0()
    }

    /** Stops playback, cancels pending timers, removes listeners and releases the source's token entry. */
    fun stop() {
        // The timeout callback is removed only when one is flagged as pending.
        if (timeoutScheduled) {
            timeoutScheduled = false
            mainHandler.removeCallbacks(timeoutRunnable)
        }
        ProgressTicker.cancel(this)

        player.B0()
        player.F0.f.e(analyticsListener)

        player.h0(playerListener)
        player.g0()

        // Without a prior start() no token entry is touched.
        currentSource?.let {
            val sourceId = it.sourceId
            // Double-checked creation: the lock is taken only while instance is still null.
            val store = UrlTokenStore.instance ?: synchronized(UrlTokenStore.lock) {
                UrlTokenStore.instance ?: UrlTokenStore().also { created -> UrlTokenStore.instance = created }
            }
            val entry = store.entries[sourceId]
            if (entry != null) {
                // The entry is kept but marked released with a timestamp; unknown source ids
                // change nothing.
                entry.owner = null
                entry.releasedAtNanos = System.nanoTime()
                store.flush()
            }
        }
    }

    companion object {
        /** Delay before the progress runnable first runs after the first rendered frame. */
        const val PROGRESS_INTERVAL_MS = 5_000L
    }
}
