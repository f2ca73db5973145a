// Stand-in for androidx.media AudioManagerCompat (only its Api26Impl): platform focus request and release
package androidx.media

import android.media.AudioFocusRequest
import android.media.AudioManager

class AudioManagerCompat private constructor() {
    object Api26Impl {
        @JvmStatic
        fun abandonAudioFocusRequest(manager: AudioManager, request: AudioFocusRequest): Int =
            manager.abandonAudioFocusRequest(request)

        @JvmStatic
        fun requestAudioFocus(manager: AudioManager, request: AudioFocusRequest): Int = manager.requestAudioFocus(request)
    }
}
