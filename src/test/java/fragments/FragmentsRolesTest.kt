/*
 * Tests several classes by what their calls do. ConstraintsController, built from Trackers,
 * reports WorkManager constraint states driven by battery broadcasts; built from TelemetryData, it
 * sends that data through a service binder. Other tests cover select-clause cancellation and its
 * resuming continuation, a publisher that passes only declared events, camera config defaults with
 * device quirks and a format switch map, and ChaCha20-Poly1305 key checks. Broadcasts are
 * delivered by idling Robolectric's main looper. Binder calls are caught by a local Binder whose
 * onTransact decodes the parcel.
 */
package fragments

import android.content.Intent
import android.os.*
import android.os.Looper.getMainLooper
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.model.WorkSpec
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import app.camera.*
import app.cameracore.FormatType
import app.constraints.*
import app.coroutine.*
import app.errors.CodedException
import app.eventbus.*
import app.events.GuardedEventPublisher
import app.eventtypes.PublishableEvent
import camera.CameraConfigImpl
import cameracore.CameraHost
import cameraimpl.*
import com.google.android.gms.tasks.TaskCompletionSource
import components.IndexedComponent
import crypto.chacha.*
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import targets.TargetOptions
import java.security.GeneralSecurityException

@RunWith(RobolectricTestRunner::class)
class FragmentsRolesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun chargingConstraintIsReportedAsItChanges() {
        // A sticky discharging battery status means the charging constraint starts unmet.
        context.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
        )
        val spec = WorkSpec("work-1", Any::class.java)
        // Requires charging only, with no network type.
        spec.constraints = Constraints(NetworkType.NOT_REQUIRED, true, false, false, false, 0, 0, emptySet<Any>())
        val controller = ConstraintsController(Trackers(context))
        assertFalse(controller.areConstraintsSatisfied(spec))
        val states = ArrayList<Constraint>()
        // The Unconfined dispatcher delivers each state on the thread that produced it, so states
        // are in the list once the looper is idled.
        val job = controller.monitorConstraints(spec, Dispatchers.Unconfined, ConstraintListener { _, state -> states.add(state) })
        context.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        shadowOf(getMainLooper()).idle()
        // The unmet state comes at subscription, then NoConstraint once power connects.
        assertEquals(listOf(ConstraintNotMet("BatteryNetworkStorageController"), NoConstraint), states)
        // After cancelling, a disconnect adds no state, so the count stays 2.
        job.cancel()
        context.sendBroadcast(Intent(Intent.ACTION_POWER_DISCONNECTED))
        shadowOf(getMainLooper()).idle()
        assertEquals(2, states.size)
    }

    @Test
    fun telemetryIsSentOneWayThroughTheServiceBinder() {
        var seen: Triple<Int, Int, com.google.android.gms.common.internal.TelemetryData?>? = null
        val binder = object : Binder() {
            // Checks the descriptor, reads the presence flag and then the TelemetryData, and
            // records the transaction code and flags.
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                data.enforceInterface(com.google.android.gms.common.internal.service.TelemetryLoggingServiceProxy.DESCRIPTOR)
                val payload = if (data.readInt() == 1) com.google.android.gms.common.internal.TelemetryData.CREATOR.createFromParcel(data) else null
                seen = Triple(code, flags, payload)
                return true
            }
        }
        val source = TaskCompletionSource<Void>()
        val invocation = com.google.android.gms.common.internal.MethodInvocation(1, 0, 0, 2L, 3L, "m1", null, 0)
        // accept sends the telemetry through the client's binder and completes the task source.
        ConstraintsController(com.google.android.gms.common.internal.TelemetryData(7, listOf(invocation))).accept(com.google.android.gms.common.internal.service.TelemetryServiceClient(binder), source)
        // TelemetryData's getters are obfuscated: zaa() is the config version, zab() the method invocations.
        assertEquals(Triple(1, Binder.FLAG_ONEWAY, 7 to 1), seen!!.let { Triple(it.first, it.second, it.third?.zaa() to it.third?.zab()?.size) })
        assertTrue(source.task.isSuccessful)
        // Built from Trackers instead, the same call throws ClassCastException.
        assertThrows(ClassCastException::class.java) {
            ConstraintsController(Trackers(context)).accept(com.google.android.gms.common.internal.service.TelemetryServiceClient(binder), TaskCompletionSource())
        }
    }

    @Test
    fun selectClauseCancelsAndContinuationReentersSelect() {
        val selector = Selector(EmptyCoroutineContext)
        val holder = CancellableHolder(selector, "v", null, null, null, null, null)
        // cancel acts on what result holds: a segment gets the stored index and context, a
        // disposable is disposed, and any other value is ignored.
        holder.index = 3
        val calls = ArrayList<Any>()
        holder.result = app.segments.CancellableSegment { index, ctx -> calls.add(index); calls.add(ctx) }
        holder.cancel()
        holder.result = app.handles.Disposable { calls.add("disposed") }
        holder.cancel()
        holder.result = "plain"
        holder.cancel()
        assertEquals(listOf(3, EmptyCoroutineContext, "disposed"), calls)

        assertEquals(SelectOutcome.CANCELLED, SelectOutcome.valueOf("CANCELLED"))
        // invokeSuspend returns its argument unchanged and leaves the state negative.
        val continuation = ResumeContinuation(selector, null)
        assertEquals("r", continuation.invokeSuspend("r"))
        assertTrue(continuation.state < 0)
    }

    @Test
    fun guardedPublisherOnlyPassesDeclaredEvents() {
        val published = ArrayList<Event>()
        val delegate = EventPublisher { published.add(it) }
        val event = Event(String::class.java, "x")
        // Passes because PublishableEvent is declared.
        GuardedEventPublisher(setOf(PublishableEvent::class.java), delegate).publish(event)
        assertEquals(listOf(event), published)
        // With no declared types, publishing throws code 14 with a message naming the event.
        val e = assertThrows(CodedException::class.java) { GuardedEventPublisher(emptySet<Any>(), delegate).publish(event) }
        assertEquals(14, e.code)
        assertEquals("Attempting to publish an undeclared event $event.", e.message)
        // The supplier reads its provider at get() time, so one set after construction is used.
        val supplier = app.events.LazySupplier().apply { supplier = app.inject.ValueProvider { "late" } }
        assertEquals("late", supplier.get())
    }

    @Test
    fun cameraConfigDeviceQuirksAndSwitchMap() {
        // The capture config defaults its target class to CameraHost and its name to that class
        // name followed by a dash and a suffix.
        val config = CameraConfigImpl(1).toCaptureConfig()
        assertSame(CameraHost::class.java, config.valueOf(TargetOptions.targetClass))
        assertTrue((config.valueOf(TargetOptions.targetName) as String).startsWith("cameracore.CameraHost-"))
        val wrong = MutableOptions.create().apply { insert(TargetOptions.targetClass, String::class.java) }
        // A target class other than CameraHost is refused.
        assertThrows(IllegalArgumentException::class.java) { CameraConfigImpl(wrong) }

        val quirk = androidx.camera.camera2.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk()
        // Once the quirk list is set, the registry returns the quirk for its own class.
        registry.ObservableHolder.instance.observable.set(listOf(quirk))
        assertSame(quirk, ClassRegistry.getAdapterFor(quirk.javaClass))
        // YUV maps to case 2 in the switch table.
        assertEquals(2, ImageFormatSwitchMap.`$SwitchMap$app$cameracore$FormatType`[FormatType.YUV.ordinal])
    }

    @Test
    fun chaChaKeyChecksVariantIdAndKeySize() {
        // 32 zero bytes as key material; whether an id is required depends on the variant.
        val params = IndexedComponent(0).apply { payload = bytes.Bytes.copyFrom(ByteArray(32)) }
        assertNotNull(ChaCha20Poly1305Key.create(Variant.NO_PREFIX, params, null))
        // A prefix variant needs an id. The output prefix is 1 followed by 258 as four big-endian
        // bytes: 0, 0, 1, 2.
        val key = ChaCha20Poly1305Key.create(Variant.PREFIX_ONE, params, 258)
        assertEquals(bytes.Bytes.copyFrom(byteArrayOf(1, 0, 0, 1, 2)), key.outputPrefix)
        assertEquals(params.payload, key.keyBytes)
        assertEquals(258, key.idRequirement)
        // This variant without an id is refused.
        assertThrows(GeneralSecurityException::class.java) { ChaCha20Poly1305Key.create(Variant.PREFIX_ZERO, params, null) }
        val short = IndexedComponent(0).apply { payload = bytes.Bytes.copyFrom(ByteArray(16)) }
        // A 16-byte key is refused, and the message gives its length.
        val e = assertThrows(GeneralSecurityException::class.java) { ChaCha20Poly1305Key.create(Variant.NO_PREFIX, short, null) }
        assertEquals("ChaCha20Poly1305 key must be constructed with key of length 32 bytes, not 16", e.message)
    }
}
