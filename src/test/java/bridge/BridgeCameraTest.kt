/*
 * Robolectric tests that obtain camera objects through ProviderHolder and check how they are
 * wired. They cover the graph's controller, the choice of session factory by API level and mode,
 * listener order and coroutine scopes, the use-case camera control and its quirk-dependent flash
 * behaviour, and null metadata under do-not-disturb. Tests register a shadow camera "0", and
 * restore undoes their static changes.
 */
package bridge

import android.app.NotificationManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Build
import org.robolectric.RuntimeEnvironment
import adapter.CameraControlAdapter
import app.bridge.ProviderHolder
import camera.GraphConfig
import component.GraphComponent
import component.PipeComponent
import graph.AndroidPSessionFactory
import graph.ExtensionSessionFactory
import graph.HighSpeedSessionFactory
import graph.StandardSessionFactory
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import androidx.camera.camera2.compat.quirk.CrashWhenTakingPhotoWithAutoFlashAEModeQuirk
import control.FlashControl
import options.Behavior.*
import registry.ObservableHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.util.ReflectionHelpers
import setup.AppComponent
import setup.UseCaseComponent
import stream.CameraGraphImpl

@RunWith(RobolectricTestRunner::class)
class BridgeCameraTest {
  private val context = RuntimeEnvironment.getApplication()

  /**
   * Tests lower SDK_INT and set quirks in static holders; resetting to API 35 with no quirks keeps
   * one test's changes out of the next.
   */
  @After
  fun restore() {
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
    ObservableHolder.instance.observable.set(emptyList())
  }

  private fun addCamera(timestampSource: Int) {
    val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
    // Timestamp source 1 is the platform's REALTIME value, which the first test expects to mark
    // the frame distributor as realtime.
    shadowOf(characteristics).set(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE, timestampSource)
    shadowOf(context.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
  }

  private fun graph(mode: Int): CameraGraphImpl {
    val pipe = PipeComponent(context)
    return ProviderHolder(pipe, GraphComponent(pipe, GraphConfig("0", mode, listOf("app"))), 0, 6).get() as CameraGraphImpl
  }

  private fun name(scope: CoroutineScope) = scope.coroutineContext[CoroutineName]!!.name

  @Test
  fun graphProvidersBuildGraphWithControllerRegisteredOnBackend() {
    addCamera(1)
    val graph = graph(0)
    val controller = graph.controller
    assertTrue(controller.sessionFactory is AndroidPSessionFactory)
    assertTrue(controller.backend.controllers.contains(controller))
    assertTrue(graph.frameDistributor.realtime)
    val listener3A = graph.graphProcessor.listener3A
    // The 3A listener comes first, then the frame distributor, then the config's "app" listener.
    assertEquals(listOf(listener3A, graph.frameDistributor, "app"), graph.graphProcessor.listeners)
    assertEquals("CXCP-Graph", name(graph.scope))
    assertEquals("CXCP-Camera2Controller", name(controller.scope))
    // The graph and controller scopes are siblings under one parent job.
    assertSame(graph.scope.coroutineContext[Job]!!.parent, controller.scope.coroutineContext[Job]!!.parent)
    val pipe = PipeComponent(context)
    try {
      // Kind 18 isn't served by these components; the test expects an AssertionError whose message
      // is the kind.
      ProviderHolder(pipe, GraphComponent(pipe, GraphConfig("0")), 18, 6).get(); fail()
    } catch (e: AssertionError) {
      assertEquals("18", e.message)
    }
  }

  @Test
  fun sessionFactoryFollowsApiLevelAndMode() {
    addCamera(0)
    // At API 35, mode 2 gives an extension factory and mode 1 the Android P one. At 27, mode 1
    // becomes high-speed, mode 0 standard with flag 1, and mode 2 throws.
    assertTrue(graph(2).controller.sessionFactory is ExtensionSessionFactory)
    assertTrue(graph(1).controller.sessionFactory is AndroidPSessionFactory)
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 27)
    assertTrue(graph(1).controller.sessionFactory is HighSpeedSessionFactory)
    assertEquals(1, (graph(0).controller.sessionFactory as StandardSessionFactory).flag)
    try {
      graph(2); fail()
    } catch (e: IllegalStateException) {
      assertEquals("Cannot use Extension sessions below Android S", e.message)
    }
  }

  @Test
  fun useCaseProvidersBuildCameraControl() {
    addCamera(0)
    // The executor lambda runs each task inline, so the work happens during the call.
    val app = AppComponent(context) { it.run() }
    val component = UseCaseComponent(app, "0")
    val control = ProviderHolder(app, component, 31, 0).get() as CameraControlAdapter
    assertEquals("CXCP-UseCase-0", name(control.threads.scope))
    // Unlike the graph scopes, the use-case scope is a root with no parent job.
    assertNull(control.threads.scope.coroutineContext[Job]!!.parent)
    assertEquals(9, control.manager.controls.size)
    assertEquals(listOf(AUTO_FLASH_NORMAL, TORCH_NOT_REQUIRED, KEEP_AF_REGION), listOf(control.ae.flash.behavior, control.ae.behavior, control.focus.behavior))
    // Providers read the quirk list when called, so adding the auto-flash quirk switches the next
    // FlashControl to the workaround behaviour.
    ObservableHolder.instance.observable.set(listOf(CrashWhenTakingPhotoWithAutoFlashAEModeQuirk()))
    assertEquals(AUTO_FLASH_WORKAROUND, (ProviderHolder(app, component, 6, 0).get() as FlashControl).behavior)
  }

  @Test
  fun metadataIsNullInDoNotDisturb() {
    val notifications = context.getSystemService(NotificationManager::class.java)
    // Setting the interruption filter needs policy access, which the shadow grants.
    shadowOf(notifications).setNotificationPolicyAccessGranted(true)
    notifications.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_NONE)
    val app = AppComponent(context) { it.run() }
    val uc = UseCaseComponent(app, "9")
    // The elvis chain passes only if kinds 4 and 9 both return null; no camera "9" exists, so
    // under do-not-disturb the lookup yields null instead of failing.
    assertNull(ProviderHolder(app, uc, 4, 0).get() ?: ProviderHolder(app, uc, 9, 0).get())
    // With notifications allowed again, the lookup for the absent camera fails with
    // IllegalArgumentException.
    notifications.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL)
    try {
      ProviderHolder(app, UseCaseComponent(app, "9"), 4, 0).get(); fail()
    } catch (e: IllegalArgumentException) {
    }
  }
}
