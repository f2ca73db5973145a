package app.audio;

import android.view.View;

import renderer.RendererListener;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Set;

import com.google.common.collect.ImmutableList;

// One callback class for many roles; kind selects what each method does.
public final class DispatchCallback implements common.ListenerEvent, functions.Transform, processing.ProcessorFactory, components.InstanceFactory, io.flutter.util.ViewUtils.ViewVisitor, SuccessContinuation, Continuation, mapping.Mapper, serialization.Serializer, filtering.FrameFilter {
    /**
     * Fixed at construction; every switch below falls to its default branch for kinds it does not
     * list.
     */
    public final int kind;

    public DispatchCallback(int kind) {
        this.kind = kind;
    }

    /**
     * Ignores kind.
     */
    @Override
    public boolean run(View view) {
        return view.hasFocus();
    }

    @Override
    public processing.Processor[] createProcessors() {
        // Each call builds fresh processors; kinds other than 4 and 11 to 16 get a
        // DefaultProcessor.
        switch (this.kind) {
            case 4:
                return new processing.Processor[]{new container.ContainerProcessor()};
            case 11:
                return new processing.Processor[]{new frames.FrameProcessor()};
            case 12:
                return new processing.Processor[]{new transport.HeaderProcessor()};
            case 13:
                return new processing.Processor[]{new transport.SyncProcessor()};
            case 14:
                return new processing.Processor[]{new transport.FlaggedProcessor(0)};
            case 15:
                return new processing.Processor[]{new transport.PacketProcessor()};
            case 16:
                {
                    // Kind 16 starts from a zero time offset and gives the reader factory an empty
                    // list.
                    common.TimeOffset timeOffset = new common.TimeOffset(0L);
                    ImmutableList emptyList = ImmutableList.of();
                    transport.ReaderFactory readerFactory = new transport.ReaderFactory(0, emptyList);
                    parsing.ParserFactory parserFactory = parsers.ParserDefaults.DEFAULT;
                    return new processing.Processor[]{new transport.TransportProcessor(1, 1, parserFactory, timeOffset, readerFactory)};
                }
            default:
                return new processing.Processor[]{new fallback.DefaultProcessor()};
        }
    }

    /**
     * Returns false for every kind and every argument.
     */
    @Override
    public boolean isSupported(int i, int i10, int i11, int i12, int i13) {
        return false;
    }

    @Override
    public Object apply(Object obj) {
        // Kind 3 ignores its input. Every other kind needs a model.Payload, or the cast throws,
        // and returns its encoded bytes.
        switch (this.kind) {
            case 3:
                return outcome.Outcome.INSTANCE;
            default:
                {
                    model.Payload proto = (model.Payload) obj;
                    binding.Binding encoder = encoding.Encoders.DEFAULT;
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    try {
                        encoder.writeTo(proto, byteArrayOutputStream);
                    } catch (IOException e) {
                        // writing to memory does not fail; the bytes so far are returned
                    }
                    return byteArrayOutputStream.toByteArray();
                }
        }
    }

    @Override
    public Object create(components.ComponentSource componentSource) {
        // Every kind requires the source to be a registry.ComponentRegistry.
        switch (this.kind) {
            case 17:
                return FirebaseInstallationsRegistrar.a((registry.ComponentRegistry) componentSource);
            default:
                {
                    components.Key key = components.Key.of(plugins.Plugin.class);
                    Set pluginSet = ((registry.ComponentRegistry) componentSource).getAll(key);
                    plugins.PluginRegistry lazySet = plugins.PluginRegistry.instance;
                    // The second read under the class lock keeps two threads from each creating
                    // and publishing a registry.
                    if (lazySet == null) {
                        synchronized (plugins.PluginRegistry.class) {
                            lazySet = plugins.PluginRegistry.instance;
                            if (lazySet == null) {
                                lazySet = new plugins.PluginRegistry(0);
                                plugins.PluginRegistry.instance = lazySet;
                            }
                        }
                    }
                    return new plugins.PluginBundle(pluginSet, lazySet);
                }
        }
    }

    @Override
    public Object then(Task task) {
        int result;
        // The task is never inspected; only kind decides the value.
        switch (this.kind) {
            case 23:
                result = 403;
                break;
            default:
                result = -1;
                break;
        }
        return result;
    }

    @Override
    public Task then(Object obj) {
        // The argument must be a results.RawResult; the converted value comes back as an already
        // completed task.
        Object result = results.Result.from((results.RawResult) obj);
        return Tasks.forResult(result);
    }

    @Override
    public void invoke(Object obj) {
        switch (this.kind) {
            case 0:
                {
                    // Kinds 0 and 1 drop events from a track that is no longer the active one.
                    TrackListener stats = (TrackListener) obj;
                    AudioOutput output = stats.output;
                    if (stats.equals(output.activeTrack)) {
                        callbacks.ListenerHolder holder = output.listener;
                        // A wakeup is sent only while a listener is attached and output is
                        // playing.
                        if (holder != null && output.playing) {
                            renderer.WakeupListener wakeupListener = ((AudioRenderer) holder.receiver).wakeupListener;
                            if (wakeupListener != null) {
                                wakeupListener.onWakeup();
                            }
                        }
                    }
                    return;
                }
            case 1:
                {
                    TrackListener stats = (TrackListener) obj;
                    AudioOutput output = stats.output;
                    // An end signal that arrives while the output is not awaiting its end is
                    // ignored.
                    if (stats.equals(output.activeTrack) && output.awaitingEnd) {
                        output.ended = true;
                    }
                    return;
                }
            default:
                {
                    callbacks.ListenerHolder holder = ((OutputListener) obj).output.listener;
                    if (holder != null) {
                        renderer.BaseRenderer baseRenderer = (AudioRenderer) holder.receiver;
                        RendererListener rendererListener;
                        // The renderer lock is released before the selector lock is taken, so the
                        // two are never held together.
                        synchronized (baseRenderer.lock) {
                            rendererListener = baseRenderer.rendererListener;
                        }
                        if (rendererListener != null) {
                            selection.Selector selector = (selection.Selector) rendererListener;
                            synchronized (selector.lock) {
                                selector.state.getClass();
                            }
                        }
                    }
                    return;
                }
        }
    }

    /**
     * Both arguments are ignored; kind is always 9, which every switch handles in its default
     * branch.
     */
    public DispatchCallback(host.Host hostObject, dispatch.Dispatcher dispatcher) {
        this.kind = 9;
    }

    /**
     * The object argument is ignored.
     */
    public DispatchCallback(Object obj, int kind) {
        this.kind = kind;
    }
}
