// Stand-in for the Flutter embedding: MethodCall under its renamed name.
package channel;

public class ChannelCall extends io.flutter.plugin.common.MethodCall {
    public ChannelCall(String method, Object arguments) {
        super(method, arguments);
    }
}
