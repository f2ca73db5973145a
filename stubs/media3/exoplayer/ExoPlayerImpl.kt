// Stand-in for media3 ExoPlayerImpl: the player engine without decoding or drawing. A loader thread
// reads the media through the app's data-source chain as the load control allows and reports each load; the player
// goes idle → buffering → ready → ended, reports the first frame once an output shows it, advances its position
// on the main looper clock while playing, seeks, and raises load errors with their causes.
package media3.exoplayer

import android.os.Handler
import androidx.media3.common.C
import android.os.Looper
import android.os.SystemClock
import java.io.FileNotFoundException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import androidx.media3.common.VideoSize
import androidx.media3.common.PlaybackException
import media3.common.Player
import media3.common.util.ListenerSet
import media3.common.TrackGroup

class ExoPlayerImpl(builder: ExoPlayerBuilder) : media3.common.BasePlayer() {
    private val trackSelector = builder.trackSelectorSupplier.get() as media3.exoplayer.trackselection.DefaultTrackSelector
    private val loadControl = builder.loadControlSupplier.get() as LoadControl
    val renderersFactory: Any? = builder.renderersFactorySupplier.get()

    @JvmField val listeners = ListenerSet<Player.Listener>()
    @JvmField val analyticsCollector = AnalyticsCollector()
    @JvmField val mediaSourceFactory = builder.mediaSourceFactorySupplier.get() as media3.exoplayer.source.DefaultMediaSourceFactory
    override var videoSize = VideoSize(0, 0)
    @JvmField val playbackInfo = PlaybackInfo()

    private val handler = Handler(Looper.getMainLooper())
    private var sources: List<media3.exoplayer.source.MediaSource> = emptyList()
    @Volatile private var state = 1
    @Volatile private var playWhenReady = false
    @Volatile private var positionMs = 0L
    @Volatile private var clockBaseMs = 0L
    @Volatile private var params = androidx.media3.common.PlaybackParameters(1f, 1f)
    @Volatile private var durationMs = TIME_UNSET
    @Volatile private var generation = 0
    private var bufferedMs = 0L
    private var loadedAll = false
    var volume = 1f
    var audioAttributes: media3.common.AudioAttributes? = null
    private var output: Any? = null
    private val views = LinkedHashSet<Any>()
    private var frameOutput: Any? = null
    private var trackParameters = media3.exoplayer.trackselection.DefaultTrackSelector.Parameters(media3.exoplayer.trackselection.DefaultTrackSelector.Parameters.Builder(null))
    private var tracks = media3.common.Tracks(emptyList())
    private val endRunnable = Runnable { if (isPlaying) setState(4) }

    override val isPlaying: Boolean get() = state == 3 && playWhenReady
    override val currentMediaItem: media3.common.MediaItem? get() = sources.firstOrNull()?.mediaItem

    fun verifyApplicationThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) throw IllegalStateException("Player is accessed on the wrong thread")
    }

    fun removeSurfaceCallbacks() {}

    fun setVideoOutputInternal(videoOutput: Any?) {
        output = videoOutput
        renderFirstFrame()
    }

    fun maybeNotifySurfaceSizeChanged(width: Int, height: Int) {}

    fun getPlaybackState(): Int = state
    fun getPlayWhenReady(): Boolean = playWhenReady
    /**
     * Always 0 here, so audio focus or output loss never suppresses playback; media3 reports a
     * suppression reason and isPlaying stays false while it lasts.
     */
    fun getPlaybackSuppressionReason(): Int = 0
    fun getDuration(): Long = durationMs
    fun getBufferedPosition(): Long = maxOf(bufferedMs, getCurrentPosition())
    fun getPlaybackParameters(): androidx.media3.common.PlaybackParameters = params
    fun getTrackSelectionParameters(): media3.exoplayer.trackselection.DefaultTrackSelector.Parameters = trackParameters
    fun getCurrentTracks(): media3.common.Tracks = tracks

    fun getCurrentPosition(): Long {
        if (!isPlaying) return positionMs
        val advanced = positionMs + ((SystemClock.uptimeMillis() - clockBaseMs) * params.speed).toLong()
        return if (durationMs != TIME_UNSET) minOf(advanced, durationMs) else advanced
    }

    fun addListener(listener: Player.Listener) = listeners.add(listener)

    fun removeListener(listener: Player.Listener) = listeners.remove(listener)

    fun setPlayWhenReady(play: Boolean) {
        if (playWhenReady == play) return
        fix()
        playWhenReady = play
        schedule()
        events()
    }

    fun setPlaybackParameters(parameters: androidx.media3.common.PlaybackParameters) {
        fix()
        params = parameters
        schedule()
    }

    fun setTrackSelectionParameters(parameters: media3.exoplayer.trackselection.DefaultTrackSelector.Parameters) {
        trackParameters = parameters
        // Recomputes the tracks without calling any listener; media3 reports both the new
        // parameters and the changed tracks to its Player.Listener.
        tracks = select(tracks.groups.map { it.mediaTrackGroup })
    }

    /** seekTo in the current item */
    fun seekToCurrentItem(command: Int, position: Long) {
        // The loader keeps running where it was, so bufferedMs still counts from the start of the
        // media; media3 restarts loading at the seek position when it lies outside the buffer.
        positionMs = if (durationMs != TIME_UNSET) position.coerceIn(0L, durationMs) else maxOf(position, 0L)
        clockBaseMs = SystemClock.uptimeMillis()
        if (state == 3 || state == 4) {
            setState(2)
            maybeReady()
        }
        schedule()
    }

    fun setMediaSourcesInternal(list: List<media3.exoplayer.source.MediaSource>, startIndex: Int, startPositionMs: Long, resetPosition: Boolean) {
        sources = ArrayList(list)
        generation++
        handler.removeCallbacks(endRunnable)
        positionMs = if (!resetPosition && startPositionMs != TIME_UNSET) startPositionMs else 0L
        clockBaseMs = SystemClock.uptimeMillis()
        durationMs = TIME_UNSET
        bufferedMs = 0L
        loadedAll = false
        frameOutput = null
        tracks = media3.common.Tracks(emptyList())
        if (state != 1) startLoad()
    }

    fun prepare() {
        if (state == 1) startLoad()
    }

    fun release() {
        generation++
        handler.removeCallbacksAndMessages(null)
        state = 1
        playWhenReady = false
        output = null
        views.clear()
    }

    /** A PlayerView shows this player. */
    fun attachView(view: Any) {
        views.add(view)
        renderFirstFrame()
    }

    fun detachView(view: Any) {
        views.remove(view)
    }

    private fun startLoad() {
        val source = sources.firstOrNull() ?: return setState(4)
        val gen = ++generation
        playbackInfo.playbackError = null
        setState(2)
        Thread({ load(source, gen) }, "ExoPlayer:Loader").apply { isDaemon = true }.start()
    }

    private fun load(source: media3.exoplayer.source.MediaSource, gen: Int) {
        val callback = object : media3.exoplayer.source.MediaSource.Callback {
            override fun loaded(info: media3.exoplayer.source.LoadEventInfo, data: media3.exoplayer.source.MediaLoadData) = post(gen) {
                val time = eventTime()
                for (listener in analyticsCollector.listeners) listener.onLoadCompleted(time, info, data)
            }

            override fun failed(info: media3.exoplayer.source.LoadEventInfo, data: media3.exoplayer.source.MediaLoadData, error: IOException) = post(gen) {
                val time = eventTime()
                for (listener in analyticsCollector.listeners) listener.onLoadError(time, info, data, error, false)
            }

            override fun select(group: TrackGroup): Int = trackSelector.select(group)
        }
        try {
            val playlist = source.prepare(callback)
            post(gen) {
                durationMs = playlist.durationMs
                tracks = select(playlist.groups)
                playlist.format?.let { if (it.width > 0 && it.height > 0) sizeChanged(VideoSize(it.width, it.height)) }
            }
            var loadedMs = 0L
            for (segment in playlist.segments) {
                while (generation == gen && !loadControl.shouldContinueLoading(LoadControl.Parameters((loadedMs - getCurrentPosition()) * 1000L, params.speed, false))) {
                    Thread.sleep(20)
                }
                if (generation != gen) return
                val bytes = source.load(segment.uri, 1, segment.format, callback)
                if (segment.durationMs < 0) {
                    val parsed = media3.exoplayer.source.MediaSource.mp4DurationMs(bytes)
                    post(gen) { durationMs = parsed }
                } else {
                    loadedMs += segment.durationMs
                }
                val buffered = loadedMs
                post(gen) {
                    bufferedMs = buffered
                    maybeReady()
                }
            }
            post(gen) {
                loadedAll = true
                if (durationMs != TIME_UNSET) bufferedMs = durationMs
                maybeReady()
            }
        } catch (e: InterruptedException) {
        } catch (e: IOException) {
            post(gen) { fail(e) }
        }
    }

    private fun maybeReady() {
        if (state != 2) return
        // Rebuffering is always passed as false, even after a seek, so the after-rebuffer
        // threshold is never used here; media3 uses it when buffering restarts during playback.
        if (loadedAll || loadControl.shouldStartPlayback(LoadControl.Parameters((bufferedMs - getCurrentPosition()) * 1000L, params.speed, false))) {
            setState(3)
            renderFirstFrame()
        }
    }

    private fun fail(cause: IOException) {
        // A socket timeout gets 2001 here like other connection failures; media3 reports it as
        // ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT (2002).
        val code = when (cause) {
            is media3.datasource.InvalidResponseCodeException -> 2004
            is FileNotFoundException -> 2005
            is media3.exoplayer.source.MediaSource.ParseError -> 3002
            is UnknownHostException, is ConnectException, is SocketTimeoutException -> 2001
            else -> 2000
        }
        val error = PlaybackException("Source error", cause, code)
        playbackInfo.playbackError = error
        fix()
        for (listener in listeners) listener.onPlayerError(error)
        setState(1)
    }

    /**
     * Reports the first frame once per target, as soon as the player is ready or ended and has an
     * output or view; media3 reports it only after a video renderer has drawn a frame.
     */
    private fun renderFirstFrame() {
        val target = output ?: views.firstOrNull() ?: return
        if ((state != 3 && state != 4) || frameOutput === target) return
        frameOutput = target
        val time = eventTime()
        for (listener in analyticsCollector.listeners) listener.onRenderedFirstFrame(time, target)
        for (listener in listeners) listener.onRenderedFirstFrame()
    }

    private fun sizeChanged(size: VideoSize) {
        videoSize = size
        for (listener in listeners) listener.onVideoSizeChanged(size)
    }

    private fun select(groups: List<TrackGroup>): media3.common.Tracks = media3.common.Tracks(
        groups.map { group ->
            val selected = group.type != 3 ||
                (3 !in trackParameters.disabledTypes && trackParameters.overrides.any { it.mediaTrackGroup === group })
            media3.common.Tracks.Group(group, selected)
        },
    )

    private fun setState(newState: Int) {
        if (state == newState) return
        fix()
        state = newState
        for (listener in listeners) listener.onPlaybackStateChanged(newState)
        schedule()
        events()
    }

    /**
     * Sends onEvents after each single change; media3 gathers the changes from one pass of its
     * message loop into one onEvents call with their event flags.
     */
    private fun events() {
        for (listener in listeners) listener.onEvents(this)
    }

    /** Fixes the position at the current clock. */
    private fun fix() {
        positionMs = getCurrentPosition()
        clockBaseMs = SystemClock.uptimeMillis()
    }

    private fun schedule() {
        fix()
        handler.removeCallbacks(endRunnable)
        if (isPlaying && durationMs != TIME_UNSET) {
            handler.postDelayed(endRunnable, ((durationMs - positionMs) / params.speed).toLong().coerceAtLeast(0L))
        }
    }

    private fun post(gen: Int, block: () -> Unit) {
        handler.post { if (generation == gen) block() }
    }

    private fun eventTime() = media3.exoplayer.analytics.AnalyticsListener.EventTime(SystemClock.elapsedRealtime(), getCurrentPosition())

    class AnalyticsCollector {
        @JvmField val listeners = ListenerSet<media3.exoplayer.analytics.AnalyticsListener>()
    }

    class PlaybackInfo {
        @JvmField @Volatile var playbackError: PlaybackException? = null
    }

    companion object {
        const val TIME_UNSET = C.TIME_UNSET
    }
}
