// Stand-in for in_app_purchase_android pigeon: the reply of a Flutter API call, passed to its callback as a
// result: success, the Dart error, or a channel error when no reply list came back.
package billing

import app.dispatch.ReplyHandler
import errors.PluginError
import io.flutter.plugin.common.BasicMessageChannel

class ReplyForwarder(private val handler: ReplyHandler, private val channelName: String, @JvmField val kind: Int) :
    BasicMessageChannel.Reply<Any?> {
    override fun reply(reply: Any?) {
        handler.invoke(
            if (reply !is List<*>) {
                Result.failure<Unit>(PluginError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
            } else if (reply.size > 1) {
                Result.failure(PluginError(reply[0] as String, reply[1] as String?, reply[2]))
            } else {
                Result.success(Unit)
            }
        )
    }
}
