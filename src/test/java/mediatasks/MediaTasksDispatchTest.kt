package mediatasks

import android.app.Activity
import android.media.AudioTrack
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.audio.AudioOutput
import app.audio.AudioPlayer
import app.audio.AudioRenderer
import app.audio.AudioTrackCallback
import app.audio.DispatchCallback
import app.audio.TrackListener
import binding.Binding
import callbacks.ListenerHolder
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import components.Key
import model.Payload
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import plugins.Plugin
import plugins.PluginBundle
import plugins.PluginRegistry
import registry.ComponentRegistry
import results.RawResult
import transport.TransportProcessor

@RunWith(RobolectricTestRunner::class)
class MediaTasksDispatchTest {
    @Test
    fun extractorFactoriesBuildOneFreshProcessor() {
        val ts = DispatchCallback(16).createProcessors().single() as TransportProcessor
        assertEquals(1, ts.mode)
        assertSame(parsers.ParserDefaults.DEFAULT, ts.parserFactory)
        assertEquals(0L, ts.timeOffset.firstSampleTimestampUs)
        assertTrue(ts.readerFactory.closedCaptionFormats.isEmpty())
        assertTrue(DispatchCallback(4).createProcessors().single() is container.ContainerProcessor)
        assertEquals(0, (DispatchCallback(14).createProcessors().single() as transport.FlaggedProcessor).flags)
        assertTrue(DispatchCallback(99).createProcessors().single() is fallback.DefaultProcessor)
        assertFalse(DispatchCallback(0).isSupported(3, 84, 73, 84, 50))
    }

    @Test
    fun componentFactoriesShareOneGlobalRegistrar() {
        val registry = ComponentRegistry(mapOf(Key.of(Plugin::class.java) to setOf(Plugin("fire-core", "21.0.0"))))
        val installations = DispatchCallback(17).create(registry) as FirebaseInstallationsRegistrar.Installations
        assertSame(registry, installations.container)
        PluginRegistry.instance = null
        val first = DispatchCallback(0).create(registry) as PluginBundle
        val second = DispatchCallback(5).create(registry) as PluginBundle
        assertEquals(setOf(Plugin("fire-core", "21.0.0")), first.plugins)
        assertSame(PluginRegistry.instance, first.registry)
        assertSame(first.registry, second.registry)
    }

    @Test
    fun continuationsAndTransformers() {
        val task: Task<*> = Tasks.forResult("ignored")
        assertEquals(403, DispatchCallback(23).then(task))
        assertEquals(-1, DispatchCallback(0).then(task))
        val token = DispatchCallback(0).then(RawResult("tok", 60_000L) as Any).result as results.Result
        assertEquals("tok", token.token)
        assertTrue(token.expireTimeMillis > System.currentTimeMillis())
        assertSame(outcome.Outcome, DispatchCallback(3).apply(null))
        assertArrayEquals(byteArrayOf(0x0A, 2, 7, 8), DispatchCallback(0).apply(Payload(byteArrayOf(7, 8))) as ByteArray)
    }

    @Test
    fun viewVisitorFindsTheFocusedChild() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layout = LinearLayout(activity)
        val plain = TextView(activity)
        val edit = EditText(activity)
        layout.addView(plain)
        layout.addView(edit)
        activity.setContentView(layout)
        assertTrue(edit.requestFocus())
        assertTrue(DispatchCallback(0).a(layout))
        assertFalse(DispatchCallback(0).a(plain))
    }

    @Test
    fun audioTrackEventsWakeTheRendererOnlyForTheActiveTrack() {
        val output = AudioOutput()
        val audioRenderer = AudioRenderer()
        var wakeups = 0
        audioRenderer.wakeupListener = object : renderer.WakeupListener {
            override fun onWakeup() { wakeups++ }
        }
        output.listener = ListenerHolder(audioRenderer)
        val active = TrackListener(output)
        val stale = TrackListener(output)
        output.activeTrack = active
        val player = AudioPlayer()
        player.listeners.add(active)
        player.listeners.add(stale)
        val callback = AudioTrackCallback(Binding(player))
        val track = AudioTrack(3, 44100, 12, 2, 4096, 1)

        callback.onDataRequest(track, 0)
        assertEquals(0, wakeups)
        output.playing = true
        callback.onTearDown(track)
        assertEquals(1, wakeups)

        callback.onPresentationEnded(track)
        assertFalse(output.ended)
        output.awaitingEnd = true
        callback.onPresentationEnded(track)
        assertTrue(output.ended)
    }
}
