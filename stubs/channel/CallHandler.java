// Stand-in for the Flutter embedding: MethodChannel.MethodCallHandler under its renamed name, with its renamed types.
package channel;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public interface CallHandler extends MethodChannel.MethodCallHandler {
    void onMethodCall(ChannelCall call, CallResult result);

    @Override
    default void onMethodCall(MethodCall call, MethodChannel.Result result) {
        onMethodCall(call instanceof ChannelCall ? (ChannelCall) call : new ChannelCall(call.method, call.arguments), (CallResult) result);
    }
}
