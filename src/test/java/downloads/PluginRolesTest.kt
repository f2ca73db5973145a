/*
 * Exercises the roles AudioPlayerPlugin takes depending on the constructor used. It can request
 * audio focus and forward noisy broadcasts to its listeners, dispatch media keys, or show a
 * tooltip popup inflated from a layout. It can also build a Tink keyset stored in shared
 * preferences, build a stream spec that names its missing properties, or assemble an uploader from
 * providers. The same fields (listeners, holder, playerRegistry, receivers) hold different things
 * in each role, as the assertions show. Each test builds its own instance against Robolectric's
 * shadows, sharing only the application object.
 */
package downloads

import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.util.Range
import android.util.Size
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.peldalia.peldalia_cinema.R
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel
import java.io.ByteArrayInputStream
import java.io.CharConversionException
import java.io.IOException
import java.util.concurrent.Executor
import javax.crypto.KeyGenerator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import plugin.AudioPlayerPlugin

@RunWith(RobolectricTestRunner::class)
class PluginRolesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The shadow audio manager records the last focus request, which the tests inspect.
     */
    private val audio = app.getSystemService(AudioManager::class.java)

    @Test
    fun audioFocusIsRequestedWithItsAttributesReportsNoiseAndIsAbandoned() {
        // With argument 1 the object handles audio focus and media keys; with 0, further down, it
        // is a tooltip popup.
        val plugin = AudioPlayerPlugin(app, 1)
        val dart = DartExecutor()
        val calls = ArrayList<String>()
        // Plays the Dart side: records each method name invoked on the audio channel and replies
        // with success.
        dart.setDartMethodHandler("audio") { call, result -> calls.add(call.method); result.success(null) }
        @Suppress("UNCHECKED_CAST")
        (plugin.listeners as ArrayList<Any?>).add(com.ryanheise.audio_session.AndroidAudioManager(MethodChannel(dart, "audio")))
        val attributes = mapOf("usage" to AudioAttributes.USAGE_GAME, "contentType" to AudioAttributes.CONTENT_TYPE_MUSIC)
        // The gain type, attributes and duck flag are passed through to the framework
        // AudioFocusRequest, checked below.
        assertTrue(plugin.requestAudioFocus(listOf(mapOf("gainType" to 3, "audioAttributes" to attributes, "willPauseWhenDucked" to true))))
        val request = shadowOf(audio).lastAudioFocusRequest.audioFocusRequest
        assertEquals(3, request.focusGain)
        assertEquals(AudioAttributes.USAGE_GAME, request.audioAttributes.usage)
        assertTrue(request.willPauseWhenDucked())
        // The broadcast reaches the receiver registered by the focus request, which calls
        // onBecomingNoisy exactly once.
        app.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf("onBecomingNoisy"), calls)
        // Abandoning focus clears holder and unregisters the AudioStateReceiver.
        assertTrue(plugin.abandonAudioFocus())
        assertNull(plugin.holder)
        assertFalse(shadowOf(app).registeredReceivers.any { it.broadcastReceiver is com.ryanheise.audio_session.AudioStateReceiver })
    }

    @Test
    fun audioFocusGainTypeOutsideOneToFourIsRefused() {
        // The gain type is checked before any request is made, so 5 throws and the audio manager
        // sees no request at all.
        val error = assertThrows(IllegalArgumentException::class.java) {
            AudioPlayerPlugin(app, 1).requestAudioFocus(listOf(mapOf("gainType" to 5)))
        }
        assertEquals("Illegal audio focus gain type 5", error.message)
        assertNull(shadowOf(audio).lastAudioFocusRequest)
    }

    @Test
    fun mediaKeyTakesIntOrLongTimesAndNeedsEveryField() {
        val plugin = AudioPlayerPlugin(app, 1)
        // downTime is an Int and eventTime a Long, and both are accepted. All ten fields must be
        // present.
        val key = mapOf<String, Any>("downTime" to 1, "eventTime" to 2L, "action" to 0, "keyCode" to 85, "repeatCount" to 0,
            "metaState" to 0, "deviceId" to 0, "scanCode" to 0, "flags" to 0, "source" to 0)
        plugin.dispatchMediaKey(key)
        // Removing a single field, here scanCode, ends in a NullPointerException.
        assertThrows(NullPointerException::class.java) { plugin.dispatchMediaKey(key - "scanCode") }
    }

    @Test
    fun tooltipPopupInflatesItsLayout() {
        val popup = AudioPlayerPlugin(app, 0)
        // In the popup role, listeners holds the inflated view and holder its message TextView.
        assertSame((popup.listeners as View).findViewById<TextView>(R.id.message), popup.holder)
        // playerRegistry holds the popup's window layout parameters, whose type and tooltip
        // animation style are checked.
        val params = popup.playerRegistry as WindowManager.LayoutParams
        assertEquals(1002, params.type)
        assertEquals(R.style.Animation_AppCompat_Tooltip, params.windowAnimations)
    }

    /**
     * Builds the keyset role for one preferences entry in the file "keysets", with an AES-GCM key
     * template and no master key.
     */
    private fun keysetBuilder(name: String) = AudioPlayerPlugin(
        app, name, "keysets", null, null, com.google.crypto.tink.KeyTemplate(com.google.crypto.tink.KeyTemplate.Template("type.googleapis.com/google.crypto.tink.AesGcmKey", 32)), null,
    )

    @Test
    fun newKeysetIsStoredAsHexAndReadBack() {
        // The first build finds no stored entry, so it creates a keyset and writes it under "ks".
        val created = keysetBuilder("ks").getKeysetManager().keysetManager.getKeysetHandle().keyset
        val stored = app.getSharedPreferences("keysets", Context.MODE_PRIVATE).getString("ks", null)!!
        // The keyset is stored as lowercase hex text.
        assertTrue(stored.matches(Regex("[0-9a-f]+")))
        // The first key is the primary one.
        assertEquals(created.getKey(0).keyId, created.primaryKeyId)
        // A second builder for the same name reads the stored keyset back rather than creating
        // another.
        assertEquals(created, keysetBuilder("ks").getKeysetManager().keysetManager.getKeysetHandle().keyset)
    }

    @Test
    fun corruptStoredKeysetIsRefused() {
        val prefs = app.getSharedPreferences("keysets", Context.MODE_PRIVATE)
        prefs.edit().putString("bad", "not hex").commit()
        // Text that is not hex fails while decoding, with CharConversionException.
        assertThrows(CharConversionException::class.java) { keysetBuilder("bad").getKeysetManager() }
        prefs.edit().putString("bad", "00ff00").commit()
        // Valid hex that is not a keyset fails while parsing, with IOException.
        assertThrows(IOException::class.java) { keysetBuilder("bad").getKeysetManager() }
    }

    @Test
    fun keysetWithMasterKeyIsStoredEncrypted() {
        val builder = keysetBuilder("enc")
        val masterKey = com.google.crypto.tink.integration.android.AndroidKeystoreAesGcm(KeyGenerator.getInstance("AES").apply { init(256) }.generateKey())
        // In this role receivers holds the master key; with it set, the keyset is stored
        // encrypted.
        builder.receivers = masterKey
        val keyset = builder.createKeyset().getKeysetHandle().keyset
        val stored = com.google.crypto.tink.subtle.Hex.decode(app.getSharedPreferences("keysets", Context.MODE_PRIVATE).getString("enc", null)!!)
        // The stored bytes no longer parse as a plain keyset, yet reading them with the master key
        // gives the same keyset.
        assertThrows(IOException::class.java) { AudioPlayerPlugin.parseKeyset(stored) }
        assertEquals(keyset, com.google.crypto.tink.KeysetHandle.read(com.google.crypto.tink.KeysetManager(ByteArrayInputStream(stored), 1), masterKey).keyset)
    }

    @Test
    fun buildStreamSpecNamesEveryMissingProperty() {
        // Built with two of its required properties left null.
        val builder = AudioPlayerPlugin(Size(640, 480), Size(640, 480), null, null, Range(15, 30), null, false)
        val error = assertThrows(IllegalStateException::class.java) { builder.buildStreamSpec() }
        // Every missing property is named, space-separated, in a single message.
        assertEquals("Missing required properties: dynamicRange sessionType", error.message)
        // In this role holder and playerRegistry hold the dynamic range and the session type.
        builder.holder = androidx.camera.core.DynamicRange(1, 8)
        builder.playerRegistry = 0
        val spec = builder.buildStreamSpec()
        assertEquals(Size(640, 480), spec.resolution)
        // Implementation options may stay null.
        assertNull(spec.implementationOptions)
    }

    /**
     * Wraps a fixed value as a supply.ValueProvider.
     */
    private fun provider(value: Any) = object : supply.ValueProvider { override fun get() = value }

    @Test
    fun getBuildsTheUploaderFromItsProviders() {
        // Empty implementations are enough, since the test only checks that these same instances
        // reach the uploader.
        val backends = object : com.google.android.datatransport.runtime.backends.BackendRegistry {}
        val store = object : com.google.android.datatransport.runtime.scheduling.persistence.EventStore {}
        val guard = object : com.google.android.datatransport.runtime.synchronization.SynchronizationGuard {}
        val metrics = object : com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore {}
        val executor = Executor { it.run() }
        val scheduler = u5.b_2(app)
        // get() builds the uploader from each provider's value; the scheduler is passed directly,
        // not through a provider.
        val uploader = AudioPlayerPlugin(provider(app), provider(backends), provider(store), scheduler,
            provider(executor), provider(guard), provider(metrics)).get() as com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
        assertSame(backends, uploader.backendRegistry)
        assertSame(store, uploader.eventStore)
        assertSame(scheduler, uploader.workScheduler)
        assertSame(metrics, uploader.clientHealthMetricsStore)
        // Neither clock is passed in; the test pins the kind of each.
        assertEquals(listOf(1, 0), listOf(uploader.clock.kind, uploader.uptimeClock.kind))
    }
}
