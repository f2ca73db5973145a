// Stand-in for androidx.media AudioFocusRequestCompat: a focus request and, from API 26, its platform request
package androidx.media

import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Handler

class AudioFocusRequestCompat(
    @JvmField val focusGain: Int,
    listener: AudioManager.OnAudioFocusChangeListener,
    handler: Handler,
    @JvmField val audioAttributesCompat: AudioAttributesCompat,
    pauseOnDuck: Boolean,
) {
    @JvmField val onAudioFocusChangeListener: AudioManager.OnAudioFocusChangeListener = listener
    @JvmField val audioFocusRequest: Any? = if (Build.VERSION.SDK_INT >= 26) {
        AudioFocusRequest.Builder(focusGain)
            .setAudioAttributes(audioAttributesCompat.impl.audioAttributes)
            .setWillPauseWhenDucked(pauseOnDuck)
            .setOnAudioFocusChangeListener(listener, handler)
            .build()
    } else {
        null
    }

    companion object {
        // Media usage.
        @JvmField val FOCUS_DEFAULT_ATTR: AudioAttributesCompat =
            AudioAttributesCompat(0).apply { impl = AudioAttributesImplApi21.Builder(0).setUsage(1).build() }
    }
}
