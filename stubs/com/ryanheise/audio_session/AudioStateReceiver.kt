// Stand-in for the audio_session plugin's receivers: kind 0 becoming-noisy, kind 1 SCO audio state
package com.ryanheise.audio_session

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import plugin.AudioPlayerPlugin

class AudioStateReceiver(private val plugin: AudioPlayerPlugin, private val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (kind == 0) {
            if (intent.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) plugin.invokeMethod("onBecomingNoisy")
        } else {
            plugin.invokeMethod(
                "onScoAudioStateUpdated",
                intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1),
                intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_PREVIOUS_STATE, -1),
            )
        }
    }
}
