// Stand-in for the Flutter embedding: BasicMessageChannel under its renamed name.
package messaging

typealias MessageChannel = io.flutter.plugin.common.BasicMessageChannel<Any?>
