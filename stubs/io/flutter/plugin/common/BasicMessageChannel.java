// Stand-in for the Flutter embedding: BasicMessageChannel, sends messages with a MessageCodec and reads the reply.
package io.flutter.plugin.common;

public class BasicMessageChannel<T> {
    private final BinaryMessenger messenger;
    private final String name;
    private final MessageCodec<T> codec;

    /**
     * taskQueue is ignored here; the embedding runs the channel's handler on it.
     */
    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec, BinaryMessenger.TaskQueue taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(T message, Reply<T> callback) {
        messenger.send(name, codec.encodeMessage(message), callback == null ? null : reply -> {
            if (reply != null) reply.rewind();
            callback.reply(codec.decodeMessage(reply));
        });
    }

    public interface Reply<T> {
        void reply(T reply);
    }
}
