// Stand-in for the Flutter embedding: MethodChannel.IncomingMethodCallHandler. Decodes a call from the Dart side
// and hands the handler a nativeplayer.ChannelResultAdapter of kind 2 that encodes the reply; b is the channel.
package yc;

import android.util.Log;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.nio.ByteBuffer;
import nativeplayer.ChannelResultAdapter;

public final class o_2 implements BinaryMessenger.BinaryMessageHandler {
    public final MethodChannel b;
    private final MethodChannel.MethodCallHandler handler;

    public o_2(MethodChannel channel, MethodChannel.MethodCallHandler handler) {
        this.b = channel;
        this.handler = handler;
    }

    @Override
    public void onMessage(ByteBuffer message, qc.e_2 reply) {
        MethodCall call = b.c.decodeMethodCall(message);
        try {
            handler.onMethodCall(call, new ChannelResultAdapter(2, this, reply));
        } catch (RuntimeException e) {
            Log.e("MethodChannel#" + b.name, "Failed to handle method call", e);
            reply.a(b.c.d("error", e.getMessage(), Log.getStackTraceString(e)));
        }
    }
}
