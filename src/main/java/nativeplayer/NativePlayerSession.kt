/*
 * Owns one media3 player for a single playback session and turns its callbacks into events tagged
 * with the current source id. Property initializers run in declaration order, so the track
 * settings and load control exist before the player that uses them is built, and the init block
 * attaches the two listeners only after the player exists. start() records the source, resets the
 * per-source flags, gives the player either a cache-backed media source or one from the player's
 * own factory, and prepares it. stop() cancels timers, detaches the listeners, releases the player
 * and gives back the source's entry in MemoryPressureHandler.
 */
package nativeplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.media3.common.C
import com.google.common.collect.ImmutableList
import media3.exoplayer.ExoPlayerImpl
import playback.applyPolicy
import playback.buildMediaItem
import playback.timeoutSettingsFor
import androidx.media3.common.util.Assertions
import java.util.ArrayList
import java.util.Collections

class NativePlayerSession(
    context: Context,
    val eventSink: MainThreadEventSink,
    policy: NativePlaybackPolicy,
    val tokenStore: playback.UrlTokenStore,
) {
    val appContext: Context = context.applicationContext

    /**
     * maxBitrate starts at Int.MAX_VALUE, so CappedTrackSelection rejects no bitrate until it is
     * lowered; every selection the factory creates reads this same object.
     */
    val trackParameters: TrackSettings =
        TrackSettings().apply { maxBitrate = Int.MAX_VALUE }

    var policy: NativePlaybackPolicy = policy
    /**
     * Built from the constructor's policy; config is a volatile var, so it can be replaced while
     * the player runs.
     */
    val loadControl = PlaybackLoadControl(timeoutSettingsFor(policy))

    val playerListener = PlayerEventListener(this)
    val analyticsListener = PlaybackAnalyticsListener(this)

    /**
     * Shared with every other session through HlsCacheHolder; only the first session to ask
     * creates it.
     */
    val cache: media3.datasource.cache.SimpleCache = HlsCacheHolder.getOrCreateCache(appContext)

    val player: ExoPlayerImpl = run {
        val trackSelector = media3.exoplayer.trackselection.DefaultTrackSelector(appContext, AdaptiveTrackSelectionFactory(trackParameters))
        val renderersFactory = media3.exoplayer.DefaultRenderersFactory(appContext)
        renderersFactory.extensionRendererMode = 2
        // Lets the renderers try another decoder when the first one fails to initialize.
        renderersFactory.enableDecoderFallback = true
        val builder = media3.exoplayer.ExoPlayerBuilder(appContext, media3.exoplayer.DefaultSupplier(appContext, 0), media3.exoplayer.DefaultSupplier(appContext, 1))
        // Each setter is preceded by a check on !builder.buildCalled, so all setters must come
        // before builder.buildCalled = true.
        Assertions.checkState(!builder.buildCalled)
        builder.trackSelectorSupplier = media3.exoplayer.InstanceSupplier(trackSelector, 1)
        Assertions.checkState(!builder.buildCalled)
        builder.loadControlSupplier = media3.exoplayer.InstanceSupplier(loadControl, 0)
        Assertions.checkState(!builder.buildCalled)
        builder.renderersFactorySupplier = media3.exoplayer.InstanceSupplier(renderersFactory, 2)
        Assertions.checkState(!builder.buildCalled)
        builder.buildCalled = true
        ExoPlayerImpl(builder)
    }

    val mainHandler = Handler(Looper.getMainLooper())
    val progressRunnable = ProgressRunnable(this, 26)
    /**
     * stop() removes timeoutRunnable from mainHandler, while the analytics listener posts
     * progressRunnable on ProgressTicker.handler.
     */
    val timeoutRunnable = StartupTimeoutRunnable(this, 7)

    /**
     * elapsedRealtime of the last start() call; the ttffMs sent with firstFrameRendered is
     * measured from it.
     */
    var loadStartMs: Long = 0L

    // Per-source state; start() resets the reported and buffering flags.
    var currentSource: NativePlaybackSource? = null
    var preparedReported: Boolean = false
    var firstFrameReported: Boolean = false
    var endReported: Boolean = false
    var errorReported: Boolean = false
    var bufferingActive: Boolean = false
    /**
     * Set by the analytics listener when it posts progressRunnable, so the runnable is not posted
     * a second time.
     */
    var progressScheduled: Boolean = false
    var lastPositionMs: Long? = null
    /**
     * stop() removes timeoutRunnable only while this is true.
     */
    var timeoutScheduled: Boolean = false
    /** elapsedRealtime at which the sleep timer pauses playback. */
    var sleepDeadlineMs: Long? = null

    val firstFrameRendered: Boolean get() = firstFrameReported
    val playbackSource: NativePlaybackSource? get() = currentSource

    fun setSource(source: NativePlaybackSource, policy: NativePlaybackPolicy) = start(source, policy)

    fun release() = stop()

    /**
     * Runs after every property above, so the player exists when the listeners are attached and
     * their callbacks reach this session.
     */
    init {
        applyPolicy(this, policy)
        player.listeners.add(playerListener)
        player.analyticsCollector.listeners.add(analyticsListener)
    }

    /** Emits an event tagged with this session's source id. */
    fun sendEvent(
        name: String,
        fields: Map<String, Any?>,
    ) {
        // Events raised before start() has set a source are dropped rather than sent without a
        // source id.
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
        // Set first so that events raised during the following steps, and the analytics listener's
        // per-source counter, see the new source id.
        this.currentSource = source
        val secure = source.secure
        var capturePolicy = 3
        if (!secure) capturePolicy = 1
        player.audioAttributes =
            media3.common.AudioAttributes(0, 0, 1, capturePolicy)

        this.policy = policy
        // Baseline for the ttffMs value reported with firstFrameRendered.
        loadStartMs = SystemClock.elapsedRealtime()
        preparedReported = false
        firstFrameReported = false
        endReported = false
        errorReported = false
        bufferingActive = false

        // Stops the progress ticker left from the previous source before the new policy is
        // applied.
        ProgressTicker.cancel(this)
        applyPolicy(this, policy)

        val streamType = source.streamType
        // && binds tighter than ||, so secure only excludes MP4: a secure HLS source with
        // hlsCacheEnabled still takes the cache pipeline, while a secure MP4 source with
        // mp4CacheEnabled does not.
        val useCachePipeline =
            source.hlsCacheEnabled && streamType == "hls" ||
                source.mp4CacheEnabled && streamType == "mp4" && !secure

        if (useCachePipeline) {
            val userAgent = "SampleApp/native-media3"
            val upstream = media3.datasource.DefaultHttpDataSource.Factory(1)
            upstream.userAgent = userAgent
            val tokenStore = this.tokenStore

            val protectedUpstream = u5.b_2(upstream, source, tokenStore, 12)
            val cacheUpstream = media3.datasource.DefaultDataSource.Factory(appContext, protectedUpstream)

            // Reads go from cacheFactory to the cache first and fall back to cacheUpstream, which
            // is built on protectedUpstream, which u5.b_2 builds from the HTTP factory with the
            // fixed user agent.
            val cacheFactory = media3.datasource.cache.CacheDataSourceFactory()
            cacheFactory.cache = cache
            cacheFactory.upstreamDataSourceFactory = cacheUpstream
            // Cache keys come from a SessionCacheKeyFactory built around this source.
            cacheFactory.cacheKeyFactory = SessionCacheKeyFactory(source, 20)
            cacheFactory.flags = 2
            cacheFactory.eventListener = CacheEventLogger(this, source, 26, false)

            // Used only as the constructor argument; cacheFactory replaces it as the data source
            // right after.
            val upstreamFactory = media3.datasource.DefaultDataSource.Factory(appContext, 27)

            val mediaSourceFactory =
                media3.exoplayer.source.DefaultMediaSourceFactory(
                    upstreamFactory,
                    androidx.media3.extractor.DefaultExtractorsFactory(),
                )
            mediaSourceFactory.dataSourceFactory = cacheFactory
            val loader = mediaSourceFactory.delegateFactoryLoader
            // The loader keeps its own data source factory and caches the per-type factories built
            // from it, so when it differs both maps are cleared and get rebuilt with cacheFactory.
            if (cacheFactory !== loader.dataSourceFactory) {
                loader.dataSourceFactory = cacheFactory
                (loader.mediaSourceFactorySuppliers as HashMap<*, *>).clear()
                (loader.mediaSourceFactories as HashMap<*, *>).clear()
            }

            val mediaSource = mediaSourceFactory.createMediaSource(buildMediaItem(this, source))
            player.verifyApplicationThread()
            val list = Collections.singletonList(mediaSource)
            player.verifyApplicationThread()
            player.verifyApplicationThread()
            player.setMediaSourcesInternal(list, -1, C.TIME_UNSET, true)
        } else {
            // Without caching, the player's own media source factory builds the source for the
            // single item.
            val uri = buildMediaItem(this, source)
            val items = ImmutableList.of(uri)
            player.verifyApplicationThread()
            val list = ArrayList<media3.exoplayer.source.MediaSource>()
            for (i in 0 until items.size) {
                val item = items.get(i)
                val mediaSourceFactory = player.mediaSourceFactory
                list.add(mediaSourceFactory.createMediaSource(item as media3.common.MediaItem))
            }
            player.verifyApplicationThread()
            player.setMediaSourcesInternal(list, -1, C.TIME_UNSET, true)
        }

        // Starts loading; the listeners report prepared, buffering and first-frame events from
        // here on.
        player.prepare()
    }

    /** Stops playback, cancels pending timers, removes listeners and releases the source's token entry. */
    fun stop() {
        // The flag is cleared along with the callback, so a second stop() skips the removal.
        if (timeoutScheduled) {
            timeoutScheduled = false
            mainHandler.removeCallbacks(timeoutRunnable)
        }
        ProgressTicker.cancel(this)

        player.verifyApplicationThread()
        // Listeners are detached before release(), so callbacks raised during teardown do not
        // reach the session.
        player.analyticsCollector.listeners.remove(analyticsListener)

        player.removeListener(playerListener)
        player.release()

        // Without a prior start() no surface slot is touched.
        currentSource?.let {
            val sourceId = it.sourceId
            // Double-checked creation: the lock is taken only when no instance exists, and the
            // instance is checked again inside it.
            val pool = MemoryPressureHandler.instance ?: synchronized(MemoryPressureHandler.lock) {
                MemoryPressureHandler.instance ?: MemoryPressureHandler().also { created -> MemoryPressureHandler.instance = created }
            }
            val entry = pool.entries[sourceId]
            // The slot is marked as having no owner and stamped with its release time before the
            // pool flushes; a source with no entry leaves the pool untouched.
            if (entry != null) {
                entry.owner = null
                entry.releasedAtNanos = System.nanoTime()
                pool.flush()
            }
        }
    }

    companion object {
        /** Delay before the progress runnable first runs after the first rendered frame. */
        const val PROGRESS_INTERVAL_MS = 5_000L
    }
}
