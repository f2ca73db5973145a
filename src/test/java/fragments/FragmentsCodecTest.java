package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.content.ComponentName;
import android.hardware.camera2.CaptureRequest;
import android.net.NetworkRequest;
import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.test.core.app.ApplicationProvider;
import app.accessibility.AccessibilityActionCompat;
import app.accessibility.JobInfoCompat;
import app.camera.DeviceInfo;
import app.codec.CaptureOptionsKt;
import app.codec.ChoiceEncoder4;
import app.codec.CoroutineFuturesKtKt;
import app.codec.DeviceInfoFactory;
import app.codec.DeviceModelCheckerKt;
import app.codec.DeviceQuirkChecks;
import app.codec.EncoderSelector;
import app.codec.EntryField;
import app.codec.MessageFormatter;
import app.codec.ParenthesizedMatcherKtKt;
import app.codec.Preconditions;
import app.codec.Registration;
import app.codec.ThreadPoolsKt;
import cameraimpl.MutableOptions;
import encoding.DataWriter;
import encoding.EncodingException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import util.Registry;

@RunWith(RobolectricTestRunner.class)
public class FragmentsCodecTest {
    @Test
    public void actionTableNamesEqualityAndJobInfo() {
        assertEquals("AccessibilityActionCompat: ACTION_SCROLL_FORWARD", AccessibilityActionCompat.SCROLL_FORWARD.toString());
        assertSame(AccessibilityAction.ACTION_SCROLL_UP, AccessibilityActionCompat.SCROLL_UP.action);
        // A null action becomes a framework action with the id; equality looks at the action only.
        assertEquals(4096, ((AccessibilityAction) AccessibilityActionCompat.SCROLL_FORWARD.action).getId());
        AccessibilityAction zoom = new AccessibilityAction(0x7f0a0001, "Zoom");
        assertEquals("AccessibilityActionCompat: Zoom", new AccessibilityActionCompat(zoom, 0x7f0a0001, null).toString());
        assertEquals(new AccessibilityActionCompat(zoom, 1, null), new AccessibilityActionCompat(zoom, 2, null));
        assertEquals("AccessibilityActionCompat: ACTION_UNKNOWN", new AccessibilityActionCompat(null, 0x7f0a0002, null).toString());

        NetworkRequest request = new NetworkRequest.Builder().build();
        JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(ApplicationProvider.getApplicationContext(), "x.Job"));
        JobInfoCompat.markImportantWhileForeground(builder);
        JobInfoCompat.requireNetwork(builder, request);
        JobInfo job = builder.build();
        assertTrue(job.isImportantWhileForeground());
        assertEquals(request, job.getRequiredNetwork());
    }

    @Test
    public void encodersRegisterTagsAndEntryEncoderWritesKeyThenValue() throws IOException {
        int before = Registry.registered.size();
        ChoiceEncoder4 encoder = ChoiceEncoder4.INSTANCE;
        List<Integer> tags = new ArrayList<>();
        for (Map<Class<?>, Object> descriptor : Registry.registered.subList(before, Registry.registered.size())) {
            tags.add(((Registration) descriptor.values().iterator().next()).tag);
        }
        assertEquals(Arrays.asList(1, 2, 4, 5, 6), tags);
        List<Object> written = new ArrayList<>();
        DataWriter writer = new DataWriter() {
            @Override
            public DataWriter add(EntryField field, Object value) {
                written.add(field);
                written.add(value);
                return this;
            }
        };
        assertThrows(NullPointerException.class, () -> encoder.encode(null, writer));
        assertThrows(ClassCastException.class, () -> encoder.encode("v", writer));

        EncoderSelector.ENTRY_ENCODER.encode(Map.entry("k", 7), writer);
        assertEquals(Arrays.asList(EntryField.KEY, "k", EntryField.VALUE, 7), written);
        EncodingException e = assertThrows(EncodingException.class, () -> EncoderSelector.UNSUPPORTED_ENCODER.encode(new ArrayList<>(), writer));
        assertEquals("Couldn't find encoder for type java.util.ArrayList", e.getMessage());
    }

    @Test
    public void preconditionsAndLenientFormat() {
        Preconditions.checkNotNullElements(new Object[] {"a", null}, 1);
        NullPointerException npe = assertThrows(NullPointerException.class, () -> Preconditions.checkNotNullElements(new Object[] {"a", null}, 2));
        assertEquals("at index 1", npe.getMessage());

        assertEquals("a 1 b %s", MessageFormatter.formatTemplate("a %s b %s", 1));
        Object[] args = {1, null, 3};
        assertEquals("x1 [null, 3]", MessageFormatter.formatTemplate("x%s", args));
        assertEquals("null", args[1]);
        Object bad = new Object() {
            @Override
            public String toString() {
                throw new IllegalStateException();
            }
        };
        String text = MessageFormatter.formatTemplate("v=%s", bad);
        assertTrue(text, text.startsWith("v=<" + bad.getClass().getName() + "@"));
        assertTrue(text, text.endsWith(" threw java.lang.IllegalStateException>"));
    }

    @Test
    public void deferredBecomesListenableFuture() throws Exception {
        CompletableDeferred<Object> done = CompletableDeferredKt.CompletableDeferred((kotlinx.coroutines.Job) null);
        com.google.common.util.concurrent.ListenableFuture<?> future = CoroutineFuturesKtKt.asListenableFuture(done);
        assertFalse(future.isDone());
        done.complete("v");
        assertEquals("v", future.get(1, TimeUnit.SECONDS));

        CompletableDeferred<Object> failed = CompletableDeferredKt.CompletableDeferred((kotlinx.coroutines.Job) null);
        com.google.common.util.concurrent.ListenableFuture<?> failing = CoroutineFuturesKtKt.asListenableFuture(failed);
        failed.completeExceptionally(new IOException("gone"));
        ExecutionException e = assertThrows(ExecutionException.class, () -> failing.get(1, TimeUnit.SECONDS));
        assertTrue(e.getCause() instanceof IOException);

        CompletableDeferred<Object> forwarded = CompletableDeferredKt.CompletableDeferred((kotlinx.coroutines.Job) null);
        com.google.common.util.concurrent.ListenableFuture<Object> target = CallbackToFutureAdapter.getFuture(completer -> {
            CoroutineFuturesKtKt.forwardCompletion(forwarded, completer);
            return "forward";
        });
        forwarded.complete(42);
        assertEquals(42, target.get(1, TimeUnit.SECONDS));
    }

    @Test
    public void deviceAndModelChecks() {
        assertEquals(new DeviceInfo("sprd", "pixel 7"), DeviceInfoFactory.INSTANCE.createDeviceInfo("Pixel 7"));
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setBrand("samsung");
        ShadowBuild.setModel("sm-s918b");
        assertTrue(DeviceQuirkChecks.INSTANCE.isSamsungDeviceInQuirkList());
        assertFalse(DeviceQuirkChecks.INSTANCE.isGoogleDeviceInQuirkList());
        assertTrue(DeviceModelCheckerKt.containsDeviceModel(Arrays.asList("X1", "S918")));
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Pixel 7");
        assertTrue(DeviceQuirkChecks.INSTANCE.isGoogleDeviceInQuirkList());
        ShadowBuild.setModel("Pixel 7a");
        assertFalse(DeviceQuirkChecks.INSTANCE.isGoogleDeviceInQuirkList());
        assertEquals("Pixel 7a", Build.MODEL);
    }

    @Test
    public void captureOptionsKeepKeyedNonNullOptionsInOrder() {
        p0.g_2<Object> ae = CaptureOptionsKt.asCaptureOption(CaptureRequest.CONTROL_AE_MODE);
        assertEquals("camera2.captureRequest.option.android.control.aeMode", ae.getId());
        assertSame(CaptureRequest.CONTROL_AE_MODE, ae.getC());
        p0.g_2<Object> af = CaptureOptionsKt.asCaptureOption(CaptureRequest.CONTROL_AF_MODE);
        MutableOptions options = MutableOptions.create();
        options.insert(af, 4);
        options.insert(new p0.g_2<>("other", Object.class, "token"), 9);
        options.insert(CaptureOptionsKt.asCaptureOption(CaptureRequest.FLASH_MODE), null);
        options.insert(ae, 1);
        Map<CaptureRequest.Key<?>, Object> map = CaptureOptionsKt.toCaptureRequestMap(options);
        assertEquals(Arrays.asList(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AE_MODE), new ArrayList<>(map.keySet()));
        assertEquals(1, map.get(CaptureRequest.CONTROL_AE_MODE));
    }

    @Test
    public void wrappedDefaultsAndThreadPool() throws Exception {
        assertTrue(ParenthesizedMatcherKtKt.matchesWrapped("( 'x' )", "'x'"));
        assertTrue(ParenthesizedMatcherKtKt.matchesWrapped("((0))", "(0)"));
        assertFalse(ParenthesizedMatcherKtKt.matchesWrapped("(a)(b)", "a)(b"));
        assertFalse(ParenthesizedMatcherKtKt.matchesWrapped("(x", "x"));
        assertFalse(ParenthesizedMatcherKtKt.matchesWrapped("x)", "x"));

        ExecutorService pool = ThreadPoolsKt.newExecutorService(true);
        int cores = Runtime.getRuntime().availableProcessors();
        assertEquals(Math.max(2, Math.min(cores - 1, 4)), ((ThreadPoolExecutor) pool).getCorePoolSize());
        assertEquals("WM.task-1", pool.submit(() -> Thread.currentThread().getName()).get(1, TimeUnit.SECONDS));
        pool.shutdown();
    }
}
