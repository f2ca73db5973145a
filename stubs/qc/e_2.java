// Stand-in for the Flutter embedding: BinaryMessenger.BinaryReply, the reply to one binary message.
package qc;

import java.nio.ByteBuffer;

public interface e_2 {
    void a(ByteBuffer reply);
}
