// Stand-in for the audio_session plugin's per-engine AndroidAudioManager: the channel that callbacks are sent on
package ac

import io.flutter.plugin.common.MethodChannel

class a_2(channel: MethodChannel) {
    @JvmField var a: Channel? = Channel(channel)

    class Channel(private val channel: MethodChannel) {
        // invokeMethod
        fun a(method: String, arguments: Any?, result: Any?) {
            channel.invokeMethod(method, arguments, result as MethodChannel.Result?)
        }
    }
}
