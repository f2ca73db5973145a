// Stand-in for the Flutter embedding: DartExecutor and its messenger, in memory. The platform side keeps one handler
// per channel. The "FromDart" members play the Dart side for the start and for tests: they send calls, listen to event
// channels and answer the platform's calls, all on the calling thread.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    private final Map<String, BinaryMessageHandler> dartHandlers = new HashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public synchronized void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryMessageHandler receiver;
        synchronized (this) {
            receiver = dartHandlers.get(channel);
        }
        if (message != null) message.rewind();
        // The Dart-side handler runs at once on the calling thread, and with no handler the null
        // reply comes before send returns; in the embedding, messages cross to the Dart isolate
        // and replies arrive later on the platform thread.
        if (receiver != null) receiver.onMessage(message, callback == null ? reply -> {} : callback);
        else if (callback != null) callback.reply(null);
    }

    /** Sends a method call to the platform handler of channel; its reply reaches callback. */
    public void invokeFromDart(String channel, String method, Object arguments, MethodChannel.Result callback) {
        BinaryMessageHandler handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        ByteBuffer message = StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments));
        message.rewind();
        BinaryReply reply = envelope -> {
            if (envelope == null) {
                callback.notImplemented();
                return;
            }
            envelope.rewind();
            Object value;
            try {
                value = StandardMethodCodec.INSTANCE.decodeEnvelope(envelope);
            } catch (FlutterException e) {
                callback.error(e.code, e.getMessage(), e.details);
                return;
            }
            callback.success(value);
        };
        if (handler == null) reply.reply(null);
        else handler.onMessage(message, reply);
    }

    /** Listens to the event channel: its events reach sink. */
    public void listenFromDart(String channel, Object arguments, EventChannel.EventSink sink, MethodChannel.Result callback) {
        synchronized (this) {
            dartHandlers.put(channel, (message, reply) -> sink.success(StandardMethodCodec.INSTANCE.decodeEnvelope(message)));
        }
        invokeFromDart(channel, "listen", arguments, callback);
    }

    public void cancelFromDart(String channel, MethodChannel.Result callback) {
        synchronized (this) {
            dartHandlers.remove(channel);
        }
        invokeFromDart(channel, "cancel", null, callback);
    }

    /** Lets the Dart side answer the platform's method calls on channel. */
    public void setDartMethodHandler(String channel, MethodChannel.MethodCallHandler handler) {
        synchronized (this) {
            if (handler == null) dartHandlers.remove(channel);
            else dartHandlers.put(channel, new MethodChannel.IncomingMethodCallHandler(new MethodChannel(this, channel), handler));
        }
    }
}
