/*
 * Checks that DispatchCallback, whose behaviour is chosen by the integer given to its constructor,
 * returns the expected result through each interface method it exposes: processor and component
 * factories, continuations, transformers, a view visitor and audio-track callbacks. The component
 * test clears the global PluginRegistry.instance before relying on it. The audio test wires
 * output, renderer, listeners and player by hand, then drives the callbacks in a fixed order.
 */
package mediatasks

import android.app.Activity
import android.media.AudioTrack
import android.widget.EditText
import app.audio.AudioOutput
import app.audio.AudioTrackCallback
import app.audio.DispatchCallback
import app.audio.TrackListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import plugins.Plugin
import plugins.PluginBundle
import plugins.PluginRegistry

@RunWith(RobolectricTestRunner::class)
class MediaTasksDispatchTest {
    @Test
    fun extractorFactoriesBuildOneFreshProcessor() {
        val ts = DispatchCallback(16).createProcessors().single() as transport.TransportProcessor
        // assertSame requires the shared default parser factory itself, not an equal copy.
        assertSame(parsers.ParserDefaults.DEFAULT, ts.parserFactory)
        assertEquals(0, (DispatchCallback(14).createProcessors().single() as transport.FlaggedProcessor).flags)
        // Any unmatched selector, such as 99, falls through to the default processor.
        assertTrue(DispatchCallback(99).createProcessors().single() is fallback.DefaultProcessor)
    }

    @Test
    fun componentFactoriesShareOneGlobalRegistrar() {
        val container = registry.ComponentRegistry(mapOf(components.Key.of(Plugin::class.java) to setOf(Plugin("fire-core", "21.0.0"))))
        assertSame(container, (DispatchCallback(17).create(container) as com.google.firebase.installations.FirebaseInstallationsRegistrar.Installations).container)
        // Clearing the global first makes selector 0 install a new registry, so the identity
        // checks below do not depend on earlier tests.
        PluginRegistry.instance = null
        val first = DispatchCallback(0).create(container) as PluginBundle
        assertEquals(setOf(Plugin("fire-core", "21.0.0")), first.plugins)
        assertSame(PluginRegistry.instance, first.registry)
        // Selector 5 must return the very registry that selector 0 created.
        assertSame(first.registry, (DispatchCallback(5).create(container) as PluginBundle).registry)
    }

    @Test
    fun continuationsAndTransformers() {
        val task: Task<*> = Tasks.forResult("ignored")
        // The task's value is ignored, so only the selector decides the result.
        assertEquals(403, DispatchCallback(23).then(task))
        assertEquals(-1, DispatchCallback(0).then(task))
        assertEquals("tok", (DispatchCallback(0).then(results.RawResult("tok", 60_000L) as Any).result as results.Result).token)
        assertSame(outcome.Outcome, DispatchCallback(3).apply(null))
        // The two payload bytes come out behind a two-byte prefix, four bytes in all.
        assertArrayEquals(byteArrayOf(0x0A, 2, 7, 8), DispatchCallback(0).apply(model.Payload(byteArrayOf(7, 8))) as ByteArray)
    }

    @Test
    fun viewVisitorFindsTheFocusedView() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val edit = EditText(activity)
        activity.setContentView(edit)
        // The same call on the same view flips from false to true once the view holds focus.
        assertFalse(DispatchCallback(0).run(edit))
        edit.requestFocus()
        assertTrue(DispatchCallback(0).run(edit))
    }

    @Test
    fun audioTrackEventsWakeTheRendererOnlyForTheActiveTrack() {
        val output = AudioOutput()
        val audioRenderer = app.audio.AudioRenderer()
        var wakeups = 0
        audioRenderer.wakeupListener = object : renderer.WakeupListener {
            override fun onWakeup() { wakeups++ }
        }
        output.listener = callbacks.ListenerHolder(audioRenderer)
        val active = TrackListener(output)
        output.activeTrack = active
        val player = app.audio.AudioPlayer()
        player.listeners.add(active)
        // This second listener shares the output but is not its active track, so its events must
        // not wake the renderer.
        player.listeners.add(TrackListener(output))
        val callback = AudioTrackCallback(binding.Binding(player))
        val track = AudioTrack(3, 44100, 12, 2, 4096, 1)
        callback.onDataRequest(track, 0)
        assertEquals(0, wakeups)
        output.playing = true
        // Tear-down while playing wakes the renderer once, even though both listeners receive it.
        // The earlier data request, made while not playing, did not wake it.
        callback.onTearDown(track)
        assertEquals(1, wakeups)
        callback.onPresentationEnded(track)
        assertFalse(output.ended)
        output.awaitingEnd = true
        // Presentation end sets ended only once awaitingEnd is true.
        callback.onPresentationEnded(track)
        assertTrue(output.ended)
    }
}
