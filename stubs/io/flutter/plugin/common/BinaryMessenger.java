// Stand-in for the Flutter embedding: BinaryMessenger, binary messages on named channels and their replies.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {
    void send(String channel, ByteBuffer message, BinaryReply callback);

    /**
     * Lacks the embedding's task-queue overloads and makeBackgroundTaskQueue.
     */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    /** The reply to one binary message. */
    interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    interface TaskQueue {}
}
