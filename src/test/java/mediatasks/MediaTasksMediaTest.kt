/*
 * Checks MediaComponent, whose constructor argument selects its role, in each of its roles:
 * subtitle parser factory, cue serializer, load-error policy, track selection factory, empty chunk
 * iterator and extractor, time-base initializer, scheduler settings supplier and Flutter channel
 * handler. Static helpers and instances built with 0 cover most roles; 22 selects subtitle parsing
 * and 25 the channel reply path. Retry delays, fallback selections and adaptive checkpoints are
 * exact values the component must reproduce.
 */
package mediatasks

import android.os.Bundle
import android.os.Parcel
import app.media.MediaComponent
import app.track.ModalTrackSelection
import common.FormatInfo
import datasource.HttpStatusException
import errors.LoadErrorDetails
import fallback.FallbackSelection
import java.io.IOException
import media3.common.TrackGroup
import media3.exoplayer.trackselection.AdaptiveTrackSelection
import media3.exoplayer.trackselection.AdaptiveTrackSelection.AdaptationCheckpoint
import media3.exoplayer.trackselection.ExoTrackSelection
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import priority.RequestPriority
import scheduling.SchedulerSettings
import timing.TimeBase
import upstream.FallbackChoices

@RunWith(RobolectricTestRunner::class)
class MediaTasksMediaTest {
    @Test
    fun subtitleParserFactoryPicksByMimeType() {
        val factory = MediaComponent(22)
        val init = listOf(byteArrayOf(1))
        assertTrue(factory.supportsFormat(FormatInfo("text/vtt")))
        // Support is judged by MIME type alone, and a null type is unsupported.
        assertFalse(factory.supportsFormat(FormatInfo(null)))
        assertEquals(1, factory.getCueBehavior(FormatInfo("application/x-subrip")))
        assertEquals(2, factory.getCueBehavior(FormatInfo("application/pgs")))
        assertEquals(init, (factory.create(FormatInfo("text/x-ssa", init)) as ssa.SsaSubtitleParser).initializationData)
        // An unknown type throws with the type named in the message. An instance not built with 22
        // throws IllegalStateException even for a supported type.
        assertEquals("Unsupported MIME type: video/mp4", runCatching { factory.create(FormatInfo("video/mp4")) }.exceptionOrNull()!!.message)
        assertTrue(runCatching { MediaComponent(0).create(FormatInfo("text/vtt")) }.exceptionOrNull() is IllegalStateException)
    }

    @Test
    fun cuesAreEncodedAsParcelledBundle() {
        val bytes = MediaComponent.serializeBundle(com.google.common.collect.ImmutableList.copyOf(listOf("one", "two")), 1234L)
        val parcel = Parcel.obtain()
        parcel.unmarshall(bytes, 0, bytes.size)
        // Rewinding to 0 after unmarshall is required, because unmarshall leaves the position at
        // the end of the data.
        parcel.setDataPosition(0)
        val bundle = parcel.readBundle(javaClass.classLoader)!!
        assertEquals(1234L, bundle.getLong("d"))
        // Key d holds the duration and key c holds one Bundle per cue, with its text under key 0,
        // in original order.
        assertEquals(listOf("one", "two"), bundle.getParcelableArrayList("c", Bundle::class.java)!!.map { it.getCharSequence("0").toString() })
    }

    @Test
    fun loadErrorPolicyFallsBackAndBacksOff() {
        val notFound = LoadErrorDetails(HttpStatusException(404), 1)
        // For a 404 on the first attempt, choices 1 and 2 yield choice 1 excluded for 300000 ms,
        // while choice 2 alone yields 60000 ms. A 401 yields no selection.
        assertEquals(FallbackSelection(1, 300000L), MediaComponent.getRetryPolicy(FallbackChoices(1, 2), notFound))
        assertEquals(FallbackSelection(2, 60000L), MediaComponent.getRetryPolicy(FallbackChoices(2), notFound))
        assertNull(MediaComponent.getRetryPolicy(FallbackChoices(1), LoadErrorDetails(HttpStatusException(401), 1)))
        // Three attempts give a 2000 ms delay here, and two attempts give 1000 ms below.
        assertEquals(2000L, MediaComponent.computeRetryDelay(LoadErrorDetails(IOException(), 3)))
        // A fatal cause anywhere in the chain stops retries; reason 2008 only counts on a SourceException.
        assertEquals(-9223372036854775807L, MediaComponent.computeRetryDelay(LoadErrorDetails(IOException(common.ParseFailure()), 2)))
        assertEquals(-9223372036854775807L, MediaComponent.computeRetryDelay(LoadErrorDetails(datasource.SourceException(2008), 2)))
        // Reason 2000 on a SourceException is not fatal, so the load is retried.
        assertEquals(1000L, MediaComponent.computeRetryDelay(LoadErrorDetails(datasource.SourceException(2000), 2)))
    }

    @Test
    fun trackSelectionFactoryBuildsFixedAndAdaptiveSelections() {
        // Bitrates 4000, 1000 and 2000 must be ordered highest first, giving track order 0, 2, 1.
        val group = TrackGroup(-1, FormatInfo("video/avc", bitrate = 4000), FormatInfo("video/avc", bitrate = 1000), FormatInfo("video/avc", bitrate = 2000))
        val audio = TrackGroup(-1, FormatInfo("audio/mp4a-latm", bitrate = 500))
        // Several tracks make an adaptive selection and one track makes a ModalTrackSelection.
        // Both a null definition and a definition with no tracks give null.
        val defs = arrayOf(ExoTrackSelection.Definition(group, 0, 1, 2), ExoTrackSelection.Definition(audio, 0), null, ExoTrackSelection.Definition(group))
        val tracks = MediaComponent(0).createTrackSelections(defs, object : upstream.BandwidthEstimator {}, timeline.MediaPeriodKey("p"), common.SelectionParameters())
        val adaptive = tracks[0] as AdaptiveTrackSelection
        // Each first value exceeds its bitrate by 500, the audio track's bitrate, and the last
        // entry doubles the top video bitrate of 4000.
        assertEquals(
            listOf(AdaptationCheckpoint(0, 0), AdaptationCheckpoint(1500, 1000), AdaptationCheckpoint(2500, 2000), AdaptationCheckpoint(4500, 4000), AdaptationCheckpoint(8500, 8000)),
            adaptive.checkpoints.toList(),
        )
        assertEquals(listOf(0, 2, 1), adaptive.tracks.toList())
        assertEquals(listOf(0), (tracks[1] as ModalTrackSelection).tracks.toList())
        assertNull(tracks[2] ?: tracks[3])
    }

    @Test
    fun emptyIteratorUnseekableSeekerTimeLoadAndSchedulerConfig() {
        val component = MediaComponent(0)
        // A fresh instance iterates over nothing, so reading the chunk end time throws, and read
        // returns -1 for any input.
        assertFalse(component.next())
        assertTrue(runCatching { component.getChunkEndTime() }.exceptionOrNull() is NoSuchElementException)
        assertEquals(-1L, component.read(object : extractor.InputSource {}))
        assertEquals(-9223372036854775807L, (component.createSeekMap() as extractor.UnseekableMap).durationUs)
        // ensureInitialized sets the flag when it is clear but must leave an already-set baseTime
        // alone, so 5 survives the second call.
        TimeBase.initialized = false
        component.ensureInitialized()
        assertTrue(TimeBase.initialized)
        TimeBase.baseTime = 5L
        component.ensureInitialized()
        assertEquals(5L, TimeBase.baseTime)
        val settings = component.get() as SchedulerSettings
        assertEquals(RequestPriority.values().toSet(), settings.values.keys)
        // Every priority gets an entry, and VERY_LOW must require exactly the DEVICE_IDLE flag.
        assertEquals(setOf(scheduling.ScheduleFlag.DEVICE_IDLE), settings.values[RequestPriority.VERY_LOW]!!.flags)
    }

    @Test
    fun deferredComponentChannelNeverRepliesWhileOtherKindsReplyNull() {
        val dart = io.flutter.embedding.engine.dart.DartExecutor()
        MediaComponent(dart)
        // A non-null start value lets a null reply be told apart from no reply at all.
        val ref = kotlin.jvm.internal.Ref.ObjectRef<Any?>().apply { element = "unset" }
        val silent = java.util.concurrent.CountDownLatch(1)
        dart.invokeFromDart("flutter/deferredcomponent", "installDeferredComponent", mapOf("loadingUnitId" to 2), nativeplayer.ChannelResultAdapter(ref, silent))
        // Install requests on the deferred component channel never reply, so the latch stays at 1.
        assertEquals(1L, silent.count)
        val latch = java.util.concurrent.CountDownLatch(1)
        MediaComponent(25).onMethodCall(io.flutter.plugin.common.MethodCall("getDeferredComponentInstallState", null), nativeplayer.ChannelResultAdapter(ref, latch))
        // The install-state query does reply, with null, and counts the latch down.
        assertNull(ref.element)
        assertEquals(0L, latch.count)
    }
}
