// Stand-in for the Flutter embedding: EventChannel. The Dart side's "listen"/"cancel" calls reach the stream
// handler (in this app's one-argument/no-argument form); events go back as success envelopes.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;
    private final MethodCodec codec;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
        this.codec = StandardMethodCodec.INSTANCE;
    }

    public void setStreamHandler(StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            MethodCall call = codec.decodeMethodCall(message);
            if ("listen".equals(call.method)) {
                // A repeated listen is not cancelled first here; the embedding calls onCancel
                // before the new onListen.
                handler.onListen(event -> messenger.send(name, codec.encodeSuccessEnvelope(event), null));
                reply.reply(codec.encodeSuccessEnvelope(null));
            } else if ("cancel".equals(call.method)) {
                handler.onCancel();
                reply.reply(codec.encodeSuccessEnvelope(null));
            } else {
                reply.reply(null);
            }
        });
    }

    public interface StreamHandler {
        void onListen(EventSink events);

        void onCancel();
    }

    /**
     * No error or endOfStream here, unlike the embedding's sink.
     */
    public interface EventSink {
        void success(Object event);
    }
}
