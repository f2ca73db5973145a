// Stand-in for androidx.media AudioManagerCompat.Api26Impl: platform focus request and release
package r2

import android.media.AudioFocusRequest
import android.media.AudioManager

object e_2 {
    @JvmStatic
    fun a(manager: AudioManager, request: AudioFocusRequest): Int = manager.abandonAudioFocusRequest(request)

    @JvmStatic
    fun b(manager: AudioManager, request: AudioFocusRequest): Int = manager.requestAudioFocus(request)
}
