/*
 * Tests PlayIntegrityClient's token chain, and checks that the StartupInitializer dispatcher
 * follows published camera quirk settings. The token tests use an inline executor so each chain
 * finishes on the calling thread. They then peel off URL-safe Base64 JSON layers to inspect the
 * exchanged payload and the integrity token nested inside it.
 */
package mediatasks

import android.util.Base64
import app.cameracore.StateRegistry
import app.media.PlayIntegrityClient
import app.startup.StartupInitializer
import core.AppInstance
import java.util.concurrent.Executor
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MediaTasksIntegrityTest {
    /**
     * Runs each task on the calling thread, so result can be read right after getToken returns.
     */
    private val direct = Executor { it.run() }

    private fun app() = AppInstance(RuntimeEnvironment.getApplication(), AppInstance.Options("key", "1:123:android:abc", "proj", "123"))

    private fun decode(token: String) = JSONObject(String(Base64.decode(token, Base64.URL_SAFE)))

    @Test
    fun appCheckTokenComesFromChallengeIntegrityTokenAndExchange() {
        val client = PlayIntegrityClient(app(), direct, direct)
        val token = client.getToken().result as results.Result
        val exchanged = decode(token.token)
        assertFalse(exchanged.getBoolean("limitedUse"))
        assertEquals("123", exchanged.getString("projectNumber"))
        val integrity = decode(exchanged.getString("integrityToken"))
        assertEquals(123L, integrity.getLong("cloudProjectNumber"))
        assertEquals(43, integrity.getString("nonce").length)
        assertTrue(token.expireTimeMillis > System.currentTimeMillis())

        val limited = client.getLimitedUseToken().result as results.Result
        assertTrue(decode(limited.token).getBoolean("limitedUse"))
    }

    @Test
    fun deletedAppFailsTheChainAtTheChallenge() {
        val app = app()
        val client = PlayIntegrityClient(app, direct, direct)
        // Deleting the app after construction makes the chain fail at its first step, and the
        // message reaches the returned task unchanged.
        app.deleted = true
        val task = client.getToken()
        assertEquals("FirebaseApp was deleted", task.exception!!.message)
    }

    @Test
    fun startupInitializerKeepsQuirksCurrent() {
        // Touching the dispatcher initializes it before any state is published.
        StartupInitializer.dispatcher
        val forced = StateRegistry.Settings(enabledWhenDeviceHasQuirk = false)
        StateRegistry.DEFAULT.observable.setState(forced)
        // The dispatcher must hold the exact published object, not a copy.
        assertSame(forced, StartupInitializer.dispatcher.settings)
        // Restoring the default keeps the forced state of the shared registry from leaking into
        // other tests.
        StateRegistry.DEFAULT.observable.setState(StateRegistry.Settings())
        assertEquals(StateRegistry.Settings(), StartupInitializer.dispatcher.settings)
    }
}
