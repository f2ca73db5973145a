// Stand-in for androidx.media AudioAttributesImpl: platform audio attributes and their legacy stream type
package androidx.media

import android.media.AudioAttributes

interface AudioAttributesImpl {
    val audioAttributes: AudioAttributes

    // Legacy stream type.
    fun getLegacyStreamType(): Int
}
