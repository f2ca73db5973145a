package mediatasks

import android.os.Bundle
import android.os.Parcel
import android.os.SystemClock
import app.media.MediaComponent
import app.track.AdaptiveSelection
import app.track.Checkpoint
import app.track.ModalTrackSelection
import app.track.SelectionDefinition
import channel.ChannelCall
import collect.FixedList
import common.FormatInfo
import common.MediaTrackGroup
import common.ParseFailure
import datasource.HttpStatusException
import datasource.SourceException
import errors.LoadErrorDetails
import extractor.UnseekableMap
import fallback.FallbackSelection
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import priority.RequestPriority
import scheduling.ScheduleFlag
import scheduling.SchedulerSettings
import ssa.SsaSubtitleParser
import store.IndexedAction
import timing.TimeBase
import upstream.FallbackChoices

@RunWith(RobolectricTestRunner::class)
class MediaTasksMediaTest {
    private fun <T : Throwable> thrown(type: Class<T>, block: () -> Unit): T {
        try {
            block()
        } catch (t: Throwable) {
            if (type.isInstance(t)) return type.cast(t)
            throw t
        }
        throw AssertionError("expected " + type.simpleName)
    }

    @Test
    fun subtitleParserFactoryPicksByMimeType() {
        val factory = MediaComponent(22)
        val init = listOf(byteArrayOf(1, 2))
        assertTrue(factory.supportsFormat(FormatInfo("text/vtt")))
        assertFalse(factory.supportsFormat(FormatInfo(null)))
        assertEquals(1, factory.getCueBehavior(FormatInfo("application/x-subrip")))
        assertEquals(2, factory.getCueBehavior(FormatInfo("application/pgs")))
        assertEquals(init, (factory.create(FormatInfo("text/x-ssa", init)) as SsaSubtitleParser).initializationData)
        assertEquals(10, (factory.create(FormatInfo("text/vtt")) as IndexedAction).kind)
        val e = thrown(IllegalArgumentException::class.java) { factory.create(FormatInfo("video/mp4")) }
        assertEquals("Unsupported MIME type: video/mp4", e.message)
        // Every other kind is the unsupported factory.
        val none = MediaComponent(0)
        assertFalse(none.supportsFormat(FormatInfo("text/vtt")))
        assertEquals(1, none.getCueBehavior(FormatInfo("video/mp4")))
        thrown(IllegalStateException::class.java) { none.create(FormatInfo("text/vtt")) }
    }

    @Test
    fun cuesAreEncodedAsParcelledBundle() {
        val bytes = MediaComponent.serializeBundle(FixedList.copyOf(listOf("one", "two")), 1234L)
        val parcel = Parcel.obtain()
        parcel.unmarshall(bytes, 0, bytes.size)
        parcel.setDataPosition(0)
        val bundle = parcel.readBundle(javaClass.classLoader)!!
        parcel.recycle()
        assertEquals(1234L, bundle.getLong("d"))
        val cues = bundle.getParcelableArrayList("c", Bundle::class.java)!!
        assertEquals(listOf("one", "two"), cues.map { it.getCharSequence("0").toString() })
    }

    @Test
    fun loadErrorPolicyFallsBackAndBacksOff() {
        val notFound = LoadErrorDetails(HttpStatusException(404), 1)
        assertEquals(FallbackSelection(1, 300000L), MediaComponent.getRetryPolicy(FallbackChoices(1, 2), notFound))
        assertEquals(FallbackSelection(2, 60000L), MediaComponent.getRetryPolicy(FallbackChoices(2), notFound))
        assertNull(MediaComponent.getRetryPolicy(FallbackChoices(), notFound))
        assertNull(MediaComponent.getRetryPolicy(FallbackChoices(1), LoadErrorDetails(HttpStatusException(401), 1)))
        assertNull(MediaComponent.getRetryPolicy(FallbackChoices(1), LoadErrorDetails(IOException(), 1)))

        assertEquals(0L, MediaComponent.computeRetryDelay(LoadErrorDetails(IOException(), 1)))
        assertEquals(2000L, MediaComponent.computeRetryDelay(LoadErrorDetails(IOException(), 3)))
        assertEquals(5000L, MediaComponent.computeRetryDelay(LoadErrorDetails(IOException(), 9)))
        // A fatal cause anywhere in the chain stops retries; reason 2008 only counts on a SourceException.
        val unset = -9223372036854775807L
        assertEquals(unset, MediaComponent.computeRetryDelay(LoadErrorDetails(IOException(ParseFailure()), 2)))
        assertEquals(unset, MediaComponent.computeRetryDelay(LoadErrorDetails(SourceException(2008), 2)))
        assertEquals(1000L, MediaComponent.computeRetryDelay(LoadErrorDetails(SourceException(2000), 2)))
        assertEquals(6, MediaComponent(0).mapType(7))
        assertEquals(3, MediaComponent(0).mapType(4))
    }

    @Test
    fun trackSelectionFactoryBuildsFixedAndAdaptiveSelections() {
        val group = MediaTrackGroup(arrayOf(FormatInfo("video/avc", bitrate = 4000), FormatInfo("video/avc", bitrate = 1000), FormatInfo("video/avc", bitrate = 2000)))
        val audio = MediaTrackGroup(arrayOf(FormatInfo("audio/mp4a-latm", bitrate = 500)))
        val defs = arrayOf(SelectionDefinition(group, 0, 1, 2), SelectionDefinition(audio, 0), null, SelectionDefinition(group))
        val tracks = MediaComponent(0).createTrackSelections(defs, object : upstream.BandwidthEstimator {}, timeline.MediaPeriodKey("p"), common.SelectionParameters())
        val adaptive = tracks[0] as AdaptiveSelection
        assertEquals(listOf(Checkpoint(0, 0), Checkpoint(1500, 1000), Checkpoint(2500, 2000), Checkpoint(4500, 4000), Checkpoint(8500, 8000)), adaptive.checkpoints.toList())
        assertEquals(listOf(0, 2, 1), adaptive.c.toList())
        assertEquals(listOf(0), (tracks[1] as ModalTrackSelection).c.toList())
        assertNull(tracks[2])
        assertNull(tracks[3])
    }

    @Test
    fun emptyIteratorUnseekableSeekerAndTimeLoad() {
        val component = MediaComponent(0)
        assertFalse(component.next())
        thrown(NoSuchElementException::class.java) { component.getChunkStartTime() }
        assertEquals(-1L, component.read(object : extractor.InputSource {}))
        assertEquals(-9223372036854775807L, (component.createSeekMap() as UnseekableMap).durationUs)

        TimeBase.initialized = false
        component.ensureInitialized()
        assertTrue(TimeBase.initialized)
        assertTrue(Math.abs(TimeBase.baseTime - (System.currentTimeMillis() - SystemClock.elapsedRealtime())) < 1000)
        TimeBase.baseTime = 5L
        component.ensureInitialized()
        assertEquals(5L, TimeBase.baseTime)
    }

    @Test
    fun schedulerConfigCoversEveryPriority() {
        val settings = MediaComponent(0).get() as SchedulerSettings
        assertEquals(1, settings.clock.kind)
        assertEquals(RequestPriority.values().toSet(), settings.values.keys)
        assertEquals(30000L, settings.values[RequestPriority.DEFAULT]!!.delta)
        assertEquals(setOf(ScheduleFlag.DEVICE_IDLE), settings.values[RequestPriority.VERY_LOW]!!.flags)
        assertEquals(86400000L, settings.values[RequestPriority.HIGHEST]!!.maxAllowedDelay)
    }

    @Test
    fun deferredComponentChannelNeverRepliesWhileOtherKindsReplyNull() {
        val dart = DartExecutor()
        MediaComponent(dart)
        val replies = ArrayList<Any?>()
        val recorder = object : MethodChannel.Result {
            override fun success(result: Any?) { replies.add("success") }
            override fun error(code: String, message: String?, details: Any?) { replies.add(code) }
            override fun notImplemented() { replies.add("notImplemented") }
        }
        dart.invokeFromDart("flutter/deferredcomponent", "installDeferredComponent", mapOf("loadingUnitId" to 2), recorder)
        assertEquals(emptyList<Any?>(), replies)

        val ref = kotlin.jvm.internal.Ref.ObjectRef<Any?>().apply { element = "unset" }
        val latch = java.util.concurrent.CountDownLatch(1)
        MediaComponent(25).onMethodCall(ChannelCall("getDeferredComponentInstallState", null), nativeplayer.ChannelResultAdapter(ref, latch))
        assertNull(ref.element)
        assertEquals(0L, latch.count)
    }
}
