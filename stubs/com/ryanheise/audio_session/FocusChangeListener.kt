// Stand-in for the audio_session plugin's focus listener: reports focus changes, releasing focus on loss
package com.ryanheise.audio_session

import android.media.AudioManager
import plugin.AudioPlayerPlugin

class FocusChangeListener(private val plugin: AudioPlayerPlugin, kind: Int) : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) plugin.abandonAudioFocus()
        plugin.invokeMethod("onAudioFocusChanged", focusChange)
    }
}
