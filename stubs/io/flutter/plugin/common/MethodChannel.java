// Stand-in for the Flutter embedding: MethodChannel. The codec is public: the app's reply adapter
// (nativeplayer.ChannelResultAdapter kind 2) encodes with it. IncomingMethodCallHandler decodes a call from the Dart
// side and hands the handler a ChannelResultAdapter of kind 2 that encodes the reply.
package io.flutter.plugin.common;

import android.util.Log;
import java.nio.ByteBuffer;
import nativeplayer.ChannelResultAdapter;

public class MethodChannel {
    public final BinaryMessenger messenger;
    public final String name;
    public final MethodCodec codec;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this(messenger, name, StandardMethodCodec.INSTANCE, null);
    }

    /**
     * taskQueue is ignored here; the embedding runs the channel's handler on it.
     */
    public MethodChannel(BinaryMessenger messenger, String name, MethodCodec codec, BinaryMessenger.TaskQueue taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new IncomingMethodCallHandler(this, handler));
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(name, codec.encodeMethodCall(new MethodCall(method, arguments)), callback == null ? null : reply -> {
            if (reply == null) {
                callback.notImplemented();
                return;
            }
            reply.rewind();
            Object value;
            try {
                value = codec.decodeEnvelope(reply);
            } catch (FlutterException e) {
                callback.error(e.code, e.getMessage(), e.details);
                return;
            }
            callback.success(value);
        });
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public static final class IncomingMethodCallHandler implements BinaryMessenger.BinaryMessageHandler {
        public final MethodChannel channel;
        private final MethodCallHandler handler;

        public IncomingMethodCallHandler(MethodChannel channel, MethodCallHandler handler) {
            this.channel = channel;
            this.handler = handler;
        }

        @Override
        public void onMessage(ByteBuffer message, BinaryMessenger.BinaryReply reply) {
            MethodCall call = channel.codec.decodeMethodCall(message);
            try {
                handler.onMethodCall(call, new ChannelResultAdapter(2, this, reply));
            } catch (RuntimeException e) {
                Log.e("MethodChannel#" + channel.name, "Failed to handle method call", e);
                reply.reply(channel.codec.encodeErrorEnvelope("error", e.getMessage(), Log.getStackTraceString(e)));
            }
        }
    }
}
