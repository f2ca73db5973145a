/*
 * Robolectric tests of further ProviderHolder roles, each chosen by constructor arguments. They
 * cover a PCR-based seeker fed a synthetic transport stream, a SparseArray floor lookup, a map
 * builder with duplicate checks, a tagged lifecycle-callback registry, content sensitivity across
 * API levels, a worker thread, and image attributes applied to an ImageView.
 */
package bridge

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Looper.getMainLooper
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import androidx.media3.common.C
import androidx.media3.common.util.TimestampAdjuster
import androidx.media3.extractor.DefaultExtractorInput
import app.bridge.ProviderHolder
import com.google.android.gms.common.api.internal.LifecycleCallback
import com.google.android.gms.common.api.internal.LifecycleFragment
import com.peldalia.peldalia_cinema.R
import java.io.ByteArrayInputStream
import java.lang.reflect.Proxy
import java.util.AbstractMap.SimpleEntry
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import worker.WorkerTask

@RunWith(RobolectricTestRunner::class)
class BridgeRolesTest {
  /** 3 junk bytes, 120 packets; PID 0x100 has PCRs at packets 5 (1 s), 50 (2 s), 100 (3 s); PID 0x101 at 7. */
  private fun stream(): ByteArray {
    // Each 188-byte packet starts at 3 + p·188 with sync byte 0x47 and a PID of 0x100 (0x101 for
    // packet 7). PCR packets use adaptation control 0x30 and a 7-byte adaptation field whose flag
    // 0x10 marks the PCR.
    val out = ByteArray(3 + 120 * 188)
    for (p in 0 until 120) {
      val s = 3 + p * 188
      val pcrSeconds = mapOf(5 to 1L, 50 to 2L, 100 to 3L, 7 to 0L)[p]
      out[s] = 0x47
      out[s + 1] = 1
      out[s + 2] = if (p == 7) 1 else 0
      out[s + 3] = if (pcrSeconds != null) 0x30 else 0x10
      if (pcrSeconds != null) {
        // The PCR base counts 90 kHz ticks in 33 bits. Bytes 6–9 hold base >> 25, >> 17, >> 9 and
        // >> 1, and the top bit of byte 10 holds its lowest bit; 2 s gives base 180000.
        val base = pcrSeconds * 90000
        out[s + 4] = 7
        out[s + 5] = 0x10
        for (i in 0 until 4) out[s + 6 + i] = (base shr (25 - 8 * i)).toByte()
        out[s + 10] = ((base and 1) shl 7).toByte()
      }
    }
    return out
  }

  private fun seek(pid: Int, targetUs: Long): seek.SearchResult {
    val bytes = stream()
    val source = ByteArrayInputStream(bytes)
    // Reads from the byte stream with position 0 and the full length known, mapping -1 to
    // RESULT_END_OF_INPUT.
    val input = DefaultExtractorInput({ b, o, l -> source.read(b, o, l).let { if (it < 0) C.RESULT_END_OF_INPUT else it } }, 0, bytes.size.toLong())
    return ProviderHolder(pid, TimestampAdjuster(TimestampAdjuster.MODE_NO_OFFSET)).seekTimestamp(input, targetUs)
  }

  private fun assertResult(type: Int, timestamp: Long, position: Long, r: seek.SearchResult) =
    assertEquals("$type $timestamp $position", "${r.type} ${r.timestampToUpdate} ${r.bytePositionToUpdate}")

  @Test
  fun pcrSeekerFindsPacketForTargetTime() {
    // 2.05 s and 1.5 s land on the packets holding the 2 s and 1 s PCRs. 0.5 s, before the first
    // PCR, gives -1 with 1 s and position 0; 5 s, after the last, gives -2 with 3 s and the end
    // position. A PID with no packets gives -3.
    assertResult(0, C.TIME_UNSET, 3 + 50 * 188L, seek(0x100, 2_050_000))
    assertResult(0, C.TIME_UNSET, 3 + 5 * 188L, seek(0x100, 1_500_000))
    // PID 0x101's 0 s PCR at packet 7 is not counted, otherwise 0.5 s would find a packet.
    assertResult(-1, 1_000_000, 0, seek(0x100, 500_000))
    assertResult(-2, 3_000_000, 3 + 120 * 188L, seek(0x100, 5_000_000))
    assertEquals(-3, seek(0x102, 1_000_000).type)
  }

  @Test
  fun spanLookupReturnsValueOfGreatestKeyNotAbove() {
    val spans = ProviderHolder(object : playback.Track {})
    @Suppress("UNCHECKED_CAST")
    (spans.holder as SparseArray<Any?>).apply { append(0, "a"); append(100, "b"); append(200, "c") }
    // Each key maps to the value of the greatest key not above it: 150 gives b, 100 gives b and 99
    // gives a; -5, below every key, still gives a.
    assertEquals(listOf("c", "b", "b", "a", "a", "c"), listOf(250, 150, 100, 99, -5, 200).map { spans.decrement(it) })
  }

  @Test
  fun mapBuilderBuildsAndThrowsOnDuplicateWhenAsked() {
    val builder = ProviderHolder(13, 0.toByte())
    for (i in 1..5) builder.putPair("k$i", i) // grows past 4 pairs
    builder.putAll(setOf(SimpleEntry("x", 10), SimpleEntry("y", 11)))
    builder.putEntry("z", object : fields.FieldValue {})
    val map = builder.build(true)
    assertEquals("k1 k2 k3 k4 k5 x y z 11", map.keys.joinToString(" ") + " " + map["y"])
    try {
      builder.putPair(null, 1); fail()
    } catch (e: NullPointerException) {
      assertEquals("null key in entry: null=1", e.message)
    }
    // build(false) keeps a repeated key at its first position with its last value, giving {a=2,
    // b=3}; build(true) rejects it and names both entries.
    val dup = ProviderHolder(2).apply { putPair("a", 1); putPair("b", 3); putPair("a", 2) }
    assertEquals("{a=2, b=3}", dup.build(false).toString())
    try {
      dup.build(true); fail()
    } catch (e: IllegalArgumentException) {
      assertEquals("Multiple entries with same key: a=1 and a=2", e.message)
    }
  }

  /**
   * A proxy that returns null for every method satisfies LifecycleCallback's constructor; the
   * callback logs the v value it is created with and saves its own.
   */
  private inner class Recorder(private val name: String, private val log: MutableList<String>) : LifecycleCallback(
    Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LifecycleFragment::class.java)) { _, _, _ -> null } as LifecycleFragment
  ) {
    override fun onCreate(state: Bundle?) { log.add("$name:" + state?.getString("v")) }
    override fun onSaveInstanceState(out: Bundle) { out.putString("v", "saved-$name") }
  }

  @Test
  fun lifecycleRegistryDispatchesAndRefusesDuplicateTags() {
    val log = ArrayList<String>()
    val registry = ProviderHolder(0, 0.toByte())
    registry.registerCallback("a", Recorder("a", log))
    try {
      registry.registerCallback("a", Recorder("a2", log)); fail()
    } catch (e: IllegalArgumentException) {
      assertEquals("LifecycleCallback with tag a already added to this fragment.", e.message)
    }
    val saved = Bundle().apply { for (t in "ab") putBundle("$t", Bundle().apply { putString("v", "$t!") }) }
    // The saved bundle holds one sub-bundle per tag; a gets its onCreate during dispatch, with
    // "a!".
    registry.dispatchCreate(saved)
    // b registers after create, so its onCreate is posted to the main looper and runs only after
    // idle, still receiving its saved "b!".
    registry.registerCallback("b", Recorder("b", log))
    assertEquals(listOf("a:a!"), log)
    shadowOf(getMainLooper()).idle()
    assertEquals(listOf("a:a!", "b:b!"), log)
    val out = Bundle().also { registry.dispatchSaveInstanceState(it) }
    assertEquals("saved-b", out.getBundle("b")!!.getString("v"))
  }

  @Test
  fun contentSensitivityByViewIdWithApiBranches() {
    val activity = Robolectric.setupActivity(Activity::class.java)
    activity.setContentView(View(activity).apply { id = 42 })
    val view = ProviderHolder(activity, null, 42, 0)
    // At API 35 the view starts AUTO, and the setter writes through to view 42.
    assertEquals(View.CONTENT_SENSITIVITY_AUTO, view.getPages())
    view.setContentSensitivity(View.CONTENT_SENSITIVITY_SENSITIVE)
    assertEquals(View.CONTENT_SENSITIVITY_SENSITIVE, activity.findViewById<View>(42).contentSensitivity)
    try {
      ProviderHolder(activity, null, 7, 0).getPages(); fail()
    } catch (e: IllegalArgumentException) {
      assertEquals("FlutterView with ID 7not found", e.message)
    }
    // At API 34 the getter gives 2 and the setter throws; finally restores 35 for later tests.
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 34)
    try {
      assertEquals(2, view.getPages())
      view.setContentSensitivity(0); fail()
    } catch (e: IllegalStateException) {
      assertTrue(e.message!!.startsWith("isSupported() should be called before"))
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
    }
  }

  @Test
  fun workerThreadRunsPostedTaskAndQuits() {
    val worker = ProviderHolder(10, 3)
    worker.start()
    val names = LinkedBlockingQueue<String>()
    worker.post2(WorkerTask { names.add(Thread.currentThread().name) })
    // The posted task must run on the worker thread, identified by its name.
    assertEquals("Sqflite", names.poll(5, TimeUnit.SECONDS))
    val thread = worker.holder as Thread
    worker.quitThread()
    // A second quit must be harmless; join then confirms that the thread ended.
    worker.quitThread()
    thread.join(5000)
    assertTrue(!thread.isAlive)
  }

  @Test
  fun imageSourceAndTintComeFromAttributes() {
    val activity = Robolectric.setupActivity(Activity::class.java)
    val attrs = Robolectric.buildAttributeSet()
      .addAttribute(R.attr.srcCompat, "@android:drawable/btn_star")
      .addAttribute(R.attr.tint, "#ff0000")
      .addAttribute(R.attr.tintMode, "src_atop")
      .build()
    val image = ImageView(activity).also { ProviderHolder(it).applyImageAttributes(attrs, 0) }
    assertNotNull(image.drawable)
    // 0xffff0000 is a Long literal, hence toInt to compare it with the ARGB default color.
    assertEquals("${0xffff0000.toInt()} SRC_ATOP", "${image.imageTintList!!.defaultColor} ${image.imageTintMode}")
  }
}
