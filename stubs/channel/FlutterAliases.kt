// Stand-in for the Flutter embedding: method channel and event channel types under their renamed names.
package channel

typealias MethodCall = io.flutter.plugin.common.MethodCall
typealias MethodResult = io.flutter.plugin.common.MethodChannel.Result
typealias MethodHandler = io.flutter.plugin.common.MethodChannel.MethodCallHandler
typealias MessageCodec = io.flutter.plugin.common.MessageCodec<Any?>
typealias EventStreamHandler = io.flutter.plugin.common.EventChannel.StreamHandler
