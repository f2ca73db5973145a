// Stand-in for the Flutter embedding: MethodChannel.Result under its renamed name (nativeplayer.ChannelResultAdapter
// implements it through zc.q_2).
package channel;

public interface CallResult extends io.flutter.plugin.common.MethodChannel.Result {}
