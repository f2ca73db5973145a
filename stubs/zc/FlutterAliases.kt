// Stand-in for the Flutter embedding: MethodChannel (r_2), its Result (q_2) and EventChannel.EventSink (h_2) under
// their renamed names.
package zc

typealias r_2 = io.flutter.plugin.common.MethodChannel
typealias q_2 = channel.CallResult
typealias h_2 = io.flutter.plugin.common.EventChannel.EventSink
