// Stand-in for the Flutter embedding: MethodChannel under its renamed name.
package channel;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public class MethodChannelBinding extends MethodChannel {
    public MethodChannelBinding(BinaryMessenger messenger, String name, StandardCodec codec, BinaryMessenger.TaskQueue taskQueue) {
        super(messenger, name, codec, taskQueue);
    }

    public void setCallHandler(CallHandler handler) {
        setMethodCallHandler(handler);
    }
}
