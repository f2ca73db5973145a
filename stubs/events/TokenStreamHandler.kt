// Stand-in for the firebase_app_check Flutter plugin: TokenChannelStreamHandler, the Dart token stream's sink.
package events

import io.flutter.plugin.common.EventChannel

class TokenStreamHandler : EventChannel.StreamHandler {
    lateinit var sink: EventChannel.EventSink

    /**
     * This stub only stores the sink. The plugin's handler also registers an App Check token
     * listener that sends each new token to the sink, and its onCancel removes that listener.
     */
    override fun onListen(events: EventChannel.EventSink) {
        sink = events
    }

    override fun onCancel() {}
}
