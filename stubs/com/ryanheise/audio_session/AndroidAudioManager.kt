// Stand-in for the audio_session plugin's per-engine AndroidAudioManager: the channel that callbacks are sent on
package com.ryanheise.audio_session

import io.flutter.plugin.common.MethodChannel

class AndroidAudioManager(channel: MethodChannel) {
    @JvmField var channel: Channel? = Channel(channel)

    class Channel(private val channel: MethodChannel) {
        fun invokeMethod(method: String, arguments: Any?, result: Any?) {
            channel.invokeMethod(method, arguments, result as MethodChannel.Result?)
        }
    }
}
