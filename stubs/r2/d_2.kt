// Stand-in for androidx.media AudioFocusRequestCompat: a focus request and, from API 26, its platform request
package r2

import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import androidx.media.AudioAttributesCompat

class d_2(
    @JvmField val a: Int,
    listener: AudioManager.OnAudioFocusChangeListener,
    handler: Handler,
    @JvmField val d: AudioAttributesCompat,
    pauseOnDuck: Boolean,
) {
    @JvmField val b: AudioManager.OnAudioFocusChangeListener = listener
    @JvmField val f: Any? = if (Build.VERSION.SDK_INT >= 26) {
        AudioFocusRequest.Builder(a)
            .setAudioAttributes(d.a.audioAttributes)
            .setWillPauseWhenDucked(pauseOnDuck)
            .setOnAudioFocusChangeListener(listener, handler)
            .build()
    } else {
        null
    }

    companion object {
        // Media usage.
        @JvmField val g: AudioAttributesCompat = AudioAttributesCompat(0).apply { a = i3.t_2(0).w(1).r() }
    }
}
