// Stand-in for the Flutter embedding: MethodChannel under its renamed name.
package bridge

typealias NativeChannel = io.flutter.plugin.common.MethodChannel
