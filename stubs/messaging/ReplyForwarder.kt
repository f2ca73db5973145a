// Stand-in for a Flutter plugin's reply holder: the method result replies go to.
package messaging

class ReplyForwarder(@JvmField val reply: io.flutter.plugin.common.MethodChannel.Result)
