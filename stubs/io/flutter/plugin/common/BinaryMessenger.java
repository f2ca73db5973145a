// Stand-in for the Flutter embedding: BinaryMessenger, binary messages on named channels (reply type qc.e_2).
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {
    void send(String channel, ByteBuffer message, qc.e_2 callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, qc.e_2 reply);
    }

    interface TaskQueue {}
}
