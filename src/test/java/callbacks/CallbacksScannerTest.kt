package callbacks

import android.graphics.SurfaceTexture
import android.media.Image
import android.os.Looper.getMainLooper
import android.util.Size
import android.view.Surface
import android.view.View
import android.widget.TextView
import app.dispatch.CallbackAdapter
import app.dispatch.ScannerController
import billing.ProductType
import billing.PurchaseChannel
import billing.PurchaseProduct
import billing.PurchaseRequest
import camera.BasicCameraControl
import cameracore.ImageFrame
import cameracore.SurfaceOrder
import choice.ChoiceDetails
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.common.InputImage
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.view.TextureRegistry
import java.nio.ByteBuffer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import scanmode.DetectionSpeed
import scanner.BarcodeAnalyzer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CallbacksScannerTest {
    private class LumaImage(private val luma: Int) : Image() {
        override fun getFormat() = 35
        override fun getWidth() = 2
        override fun getHeight() = 1
        override fun getTimestamp() = 0L
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun close() {}
        override fun getPlanes(): Array<Plane> = arrayOf(object : Plane() {
            override fun getRowStride() = 2
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(byteArrayOf(luma.toByte(), luma.toByte()))
        })
    }

    private val inputs = ArrayList<InputImage>()
    private val results = ArrayList<Any?>()
    private val errors = ArrayList<String>()
    private var reply: Task<List<Any>> = Tasks.forResult(listOf("QR-1"))
    private val scanner = object : BarcodeScanner {
        var closed = false
        override fun process(image: InputImage): Task<List<Any>> = reply.also { inputs.add(image) }
        override fun close() { closed = true }
    }

    private fun analyzer(speed: DetectionSpeed, invert: Boolean = false, mlkit: BarcodeScanner? = scanner) =
        BarcodeAnalyzer(mlkit, speed, 500L, invert, { results.add(it) }, { errors.add(it) })

    private fun frame(luma: Int = 0x10) = ImageFrame(LumaImage(luma), 90)

    @Test fun normalSpeedDropsFramesUntilTheTimeoutThenScans() {
        val analyzer = analyzer(DetectionSpeed.NORMAL)
        val adapter = vision.CallbackAdapter(vision.CallbackAdapter(analyzer, 0), 23)
        val first = frame()
        val dropped = frame()
        adapter.analyzeImage(first)
        adapter.analyzeImage(dropped)
        shadowOf(getMainLooper()).idle()
        assertEquals(1, inputs.size)
        assertTrue(dropped.isClosed && first.isClosed)
        assertEquals(listOf<Any?>(listOf("QR-1")), results)
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500))
        assertFalse(analyzer.waiting)
        adapter.analyzeImage(frame())
        assertEquals(2, inputs.size)
    }

    @Test fun invertedFrameIsScannedAsNegativeBitmap() {
        vision.CallbackAdapter(analyzer(DetectionSpeed.UNRESTRICTED, invert = true), 0).analyzeImage(frame(0x10))
        val input = inputs.single()
        assertEquals(90, input.rotationDegrees)
        assertEquals(0xFFEFEFEF.toInt(), input.bitmapInternal!!.getPixel(0, 0))
    }

    @Test fun failuresAndMissingScannerCloseTheFrame() {
        reply = Tasks.forException(IllegalStateException("model missing"))
        val failed = frame()
        vision.CallbackAdapter(analyzer(DetectionSpeed.UNRESTRICTED), 0).analyzeImage(failed)
        shadowOf(getMainLooper()).idle()
        assertEquals(listOf("model missing"), errors)
        assertTrue(failed.isClosed)
        val idle = ImageFrame(LumaImage(0), 0)
        vision.CallbackAdapter(analyzer(DetectionSpeed.UNRESTRICTED, mlkit = null), 0).analyzeImage(idle)
        val empty = ImageFrame(null, 0)
        vision.CallbackAdapter(analyzer(DetectionSpeed.UNRESTRICTED), 0).analyzeImage(empty)
        assertTrue(idle.isClosed && empty.isClosed)
        assertEquals(1, errors.size)
    }

    @Test fun stillImageResultsAndErrorsReachTheirCallbacks() {
        vision.CallbackAdapter(scanner.ResultHandler { results.add(it) }, 0).onSuccess("codes")
        vision.CallbackAdapter(messages.MessageCallback { errors.add(it) }, 0).onFailure(RuntimeException("bad image"))
        assertEquals(listOf<Any?>("codes"), results)
        assertEquals(listOf("bad image"), errors)
        Tasks.forResult<Any?>(null).addOnCompleteListener(com.google.common.util.concurrent.MoreExecutors.directExecutor(), CallbackAdapter(scanner, 0))
        assertTrue(scanner.closed)
    }

    @Test fun autoZoomSetsRatioOnlyWithACamera() {
        val control = BasicCameraControl()
        val withCamera = ScannerController(ScannerController.Session(ScannerController.Camera(control)))
        assertTrue(CallbackAdapter(withCamera, 0).setZoom(2.5f))
        assertEquals(2.5f, control.zoomRatio)
        assertFalse(CallbackAdapter(ScannerController(ScannerController.Session(null)), 0).setZoom(3f))
    }

    @Test fun previewSurfaceIsSizedAndProvided() {
        val surface = Surface(SurfaceTexture(0))
        val calls = ArrayList<Any>()
        val producer = object : TextureRegistry.SurfaceProducer {
            override fun setCallback(callback: TextureRegistry.SurfaceProducer.Callback) { calls.add(callback) }
            override fun setSize(width: Int, height: Int) { calls.add(width to height) }
            override fun getSurface(): Surface = surface
        }
        val request = SurfaceOrder(Size(640, 480))
        vision.CallbackAdapter(producer, 0).setupSurface(request)
        assertEquals(640 to 480, calls[1])
        assertSame(surface, request.surface)
        (calls[0] as surface.SurfaceCallback).onSurfaceDestroyed()
        val deadline = System.currentTimeMillis() + 2000
        while (surface.isValid && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertFalse(surface.isValid)
    }

    @Test fun viewVisitorMatchesListedClasses() {
        val text = TextView(RuntimeEnvironment.getApplication())
        assertTrue(CallbackAdapter(arrayOf<Class<*>>(View::class.java), 0).matchesViewClass(text))
        assertFalse(CallbackAdapter(arrayOf<Class<*>>(TextView::class.java), 0).matchesViewClass(View(text.context)))
        assertFalse(CallbackAdapter(arrayOf<Class<*>>(), 0).matchesViewClass(text))
    }

    @Test fun userChoiceBillingIsSentOnItsPigeonChannel() {
        val sent = ArrayList<Pair<String, Any?>>()
        val codec = PurchaseChannel.codec.value
        val messenger = object : BinaryMessenger {
            override fun send(channel: String, message: ByteBuffer?, callback: qc.e_2?) {
                sent.add(channel to codec.decodeMessage(message!!.rewind() as ByteBuffer))
                callback!!.a(codec.encodeMessage(listOf<Any?>()))
            }
            override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {}
        }
        val details = ChoiceDetails("""{"externalTransactionToken":"tok","products":[{"id":"a","type":"inapp"},""" +
            """{"id":"b","type":"subs","offerToken":"o"},{"id":"c","type":"other"}]}""")
        CallbackAdapter(PurchaseChannel(messenger), 0).sendAlternativeBillingChoice(details)
        val expected = PurchaseRequest(null, "tok", listOf(PurchaseProduct("a", null, ProductType.INAPP),
            PurchaseProduct("b", "o", ProductType.SUBS), PurchaseProduct("c", null, ProductType.INAPP)))
        assertEquals(listOf("dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.userSelectedalternativeBilling" to listOf(expected)), sent)
    }
}
