/*
 * Covers a set of small helpers: an accessibility action wrapper and job-info compat calls,
 * generated encoders and their registration tags, and precondition and message-formatting
 * utilities. It also covers conversion of coroutine deferreds to listenable futures, device model
 * checks driven by Robolectric's Build shadow, camera capture-option conversion, a parenthesis
 * matcher and a worker thread pool. Each test builds its objects directly and asserts on their
 * results. The only state shared between tests is the static encoder Registry and the Build values
 * the shadow sets.
 */
package fragments;

import static org.junit.Assert.*;

import android.app.job.JobInfo;
import android.content.ComponentName;
import android.hardware.camera2.CaptureRequest;
import android.net.NetworkRequest;
import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction;
import androidx.camera.core.impl.Config;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import app.accessibility.*;
import app.camera.DeviceInfo;
import app.codec.*;
import cameraimpl.MutableOptions;
import com.google.common.util.concurrent.ListenableFuture;
import encoding.*;
import java.io.IOException;
import java.util.*;
import java.util.concurrent.*;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import util.Registry;

@RunWith(RobolectricTestRunner.class)
public class FragmentsCodecTest {
    @Test
    public void actionTableNamesEqualityAndJobInfo() {
        // Built-in actions print their ACTION_ name and wrap the framework constant itself.
        assertEquals("AccessibilityActionCompat: ACTION_SCROLL_FORWARD", AccessibilityActionCompat.SCROLL_FORWARD.toString());
        assertSame(AccessibilityAction.ACTION_SCROLL_UP, AccessibilityActionCompat.SCROLL_UP.action);
        AccessibilityAction zoom = new AccessibilityAction(0x7f0a0001, "Zoom");
        // A custom action prints its label.
        assertEquals("AccessibilityActionCompat: Zoom", new AccessibilityActionCompat(zoom, 0x7f0a0001, null).toString());
        // Equality follows the wrapped action only; the differing ids 1 and 2 do not matter.
        assertEquals(new AccessibilityActionCompat(zoom, 1, null), new AccessibilityActionCompat(zoom, 2, null));
        // Without a wrapped action, the name is ACTION_UNKNOWN.
        assertEquals("AccessibilityActionCompat: ACTION_UNKNOWN", new AccessibilityActionCompat(null, 0x7f0a0002, null).toString());

        NetworkRequest request = new NetworkRequest.Builder().build();
        JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(RuntimeEnvironment.getApplication(), "x.Job"));
        // The compat calls set flags on the builder in place, and build() then reports them.
        JobInfoCompat.markImportantWhileForeground(builder);
        JobInfoCompat.requireNetwork(builder, request);
        assertTrue(builder.build().isImportantWhileForeground());
        assertEquals(request, builder.build().getRequiredNetwork());
    }

    @Test
    public void encodersRegisterTagsAndEntryEncoderWritesKeyThenValue() throws IOException {
        // Registry.registered is static and grows, so only entries added after this size count.
        // Reading INSTANCE loads the encoder, whose registrations are those new entries.
        int before = Registry.registered.size();
        ChoiceEncoder4 encoder = ChoiceEncoder4.INSTANCE;
        List<Integer> tags = new ArrayList<>();
        for (Map<Class<?>, Object> descriptor : Registry.registered.subList(before, Registry.registered.size())) {
            // Each entry maps one class to a Registration, whose tag is collected.
            tags.add(((Registration) descriptor.values().iterator().next()).tag);
        }
        assertEquals(Arrays.asList(1, 2, 4, 5, 6), tags);
        List<Object> written = new ArrayList<>();
        // Records the field and then the value for each write, and returns null.
        DataWriter writer = (field, value) -> written.addAll(Arrays.asList(field, value)) ? null : null;
        // The encoder rejects null and values of other types instead of writing anything.
        assertThrows(NullPointerException.class, () -> encoder.encode(null, writer));
        assertThrows(ClassCastException.class, () -> encoder.encode("v", writer));

        // The entry encoder writes the key under KEY, then the value under VALUE.
        EncoderSelector.ENTRY_ENCODER.encode(Map.entry("k", 7), writer);
        assertEquals(Arrays.asList(EntryField.KEY, "k", EntryField.VALUE, 7), written);
        // The fallback encoder names the runtime class it cannot encode.
        assertEquals("Couldn't find encoder for type java.util.ArrayList",
                assertThrows(EncodingException.class, () -> EncoderSelector.UNSUPPORTED_ENCODER.encode(new ArrayList<>(), writer)).getMessage());
    }

    @Test
    public void preconditionsAndLenientFormat() {
        Object[] pair = {"a", null};
        // Only the first n elements are checked. With 1, the null at index 1 is not reached; with
        // 2 it is, and the message gives its index.
        Preconditions.checkNotNullElements(pair, 1);
        assertEquals("at index 1", assertThrows(NullPointerException.class, () -> Preconditions.checkNotNullElements(pair, 2)).getMessage());

        // When arguments run out, the remaining placeholders stay as %s.
        assertEquals("a 1 b %s", MessageFormatter.formatTemplate("a %s b %s", 1));
        Object[] args = {1, null, 3};
        // Extra arguments are appended in brackets. The one placeholder takes 1, and [null, 3] is
        // added.
        assertEquals("x1 [null, 3]", MessageFormatter.formatTemplate("x%s", args));
        // Formatting writes each argument's text back into the array, so the null becomes the
        // string "null".
        assertEquals("null", args[1]);
        Object bad = new Object() {
            @Override
            public String toString() {
                throw new IllegalStateException();
            }
        };
        // A toString that throws is replaced by the class name, an @ suffix, "threw" and the
        // exception class, inside angle brackets.
        String text = MessageFormatter.formatTemplate("v=%s", bad);
        assertTrue(text, text.startsWith("v=<" + bad.getClass().getName() + "@"));
        assertTrue(text, text.endsWith(" threw java.lang.IllegalStateException>"));
    }

    private static CompletableDeferred<Object> deferred() {
        // A deferred with no parent job.
        return CompletableDeferredKt.CompletableDeferred((kotlinx.coroutines.Job) null);
    }

    @Test
    public void deferredBecomesListenableFuture() throws Exception {
        CompletableDeferred<Object> done = deferred();
        // The future mirrors the deferred: its value, its exception as the cause of
        // ExecutionException, and its cancellation.
        ListenableFuture<?> future = CoroutineFuturesKtKt.asListenableFuture(done);
        done.complete("v");
        assertEquals("v", future.get(1, TimeUnit.SECONDS));
        CompletableDeferred<Object> failed = deferred();
        ListenableFuture<?> failing = CoroutineFuturesKtKt.asListenableFuture(failed);
        failed.completeExceptionally(new IOException("gone"));
        ExecutionException e = assertThrows(ExecutionException.class, () -> failing.get(1, TimeUnit.SECONDS));
        assertTrue(e.getCause() instanceof IOException);
        CompletableDeferred<Object> cancelled = deferred();
        ListenableFuture<?> cancelling = CoroutineFuturesKtKt.asListenableFuture(cancelled);
        cancelled.cancel((CancellationException) null);
        assertTrue(cancelling.isCancelled());

        CompletableDeferred<Object> forwarded = deferred();
        // forwardCompletion passes the deferred's later result to the adapter's completer. The
        // returned text is only the adapter's debug tag.
        ListenableFuture<Object> target = CallbackToFutureAdapter.getFuture(completer -> {
            CoroutineFuturesKtKt.forwardCompletion(forwarded, completer);
            return "forward";
        });
        forwarded.complete(42);
        assertEquals(42, target.get(1, TimeUnit.SECONDS));
    }

    @Test
    public void deviceAndModelChecks() {
        // The factory lowercases the given model and reads the manufacturer from Build as it
        // stands before the shadow values below are set.
        assertEquals(new DeviceInfo("sprd", "pixel 7"), DeviceInfoFactory.INSTANCE.createDeviceInfo("Pixel 7"));
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setBrand("samsung");
        ShadowBuild.setModel("sm-s918b");
        // The quirk list is matched against the shadowed Build values.
        assertTrue(DeviceQuirkChecks.INSTANCE.isSamsungDeviceInQuirkList());
        // At least one entry, S918, matches the model sm-s918b despite the difference in case.
        assertTrue(DeviceModelCheckerKt.containsDeviceModel(Arrays.asList("X1", "S918")));
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Pixel 7");
        assertTrue(DeviceQuirkChecks.INSTANCE.isGoogleDeviceInQuirkList());
    }

    @Test
    public void captureOptionsKeepKeyedNonNullOptionsInOrder() {
        Config.Option<Object> ae = CaptureOptionsKt.asCaptureOption(CaptureRequest.CONTROL_AE_MODE);
        // The option id is a fixed prefix plus the key's name, and its token is the key itself.
        assertEquals("camera2.captureRequest.option.android.control.aeMode", ae.getId());
        assertSame(CaptureRequest.CONTROL_AE_MODE, ae.getToken());
        Config.Option<Object> af = CaptureOptionsKt.asCaptureOption(CaptureRequest.CONTROL_AF_MODE);
        MutableOptions options = MutableOptions.create();
        options.insert(af, 4);
        options.insert(new Config.Option<>("other", Object.class, "token"), 9);
        options.insert(CaptureOptionsKt.asCaptureOption(CaptureRequest.FLASH_MODE), null);
        options.insert(ae, 1);
        // Only options whose token is a CaptureRequest key and whose value is non-null are kept,
        // in insertion order. The "other" option and the null flash value drop out, leaving AF
        // then AE.
        Map<CaptureRequest.Key<?>, Object> map = CaptureOptionsKt.toCaptureRequestMap(options);
        assertEquals(Arrays.asList(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AE_MODE), new ArrayList<>(map.keySet()));
        assertEquals(1, map.get(CaptureRequest.CONTROL_AE_MODE));
    }

    @Test
    public void wrappedDefaultsAndThreadPool() throws Exception {
        // Outer parentheses and the spaces inside them are stripped before comparing.
        assertTrue(ParenthesizedMatcherKtKt.matchesWrapped("( 'x' )", "'x'"));
        // "(a)(b)" is not one wrapped group, since its first parenthesis closes early.
        assertFalse(ParenthesizedMatcherKtKt.matchesWrapped("(a)(b)", "a)(b"));

        ExecutorService pool = ThreadPoolsKt.newExecutorService(true);
        int cores = Runtime.getRuntime().availableProcessors();
        // The core size is one less than the processor count, clamped to the range 2 to 4. With 8
        // cores it is 4; with 2 cores min(1, 4) is 1, raised to 2.
        assertEquals(Math.max(2, Math.min(cores - 1, 4)), ((ThreadPoolExecutor) pool).getCorePoolSize());
        // Threads are named WM.task- plus a counter that starts at 1.
        assertEquals("WM.task-1", pool.submit(() -> Thread.currentThread().getName()).get(1, TimeUnit.SECONDS));
        pool.shutdown();
    }
}
