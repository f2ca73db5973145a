// Stand-in for androidx.media AudioAttributesImplApi21 (only its Builder): builds platform audio attributes
package androidx.media

import android.media.AudioAttributes

class AudioAttributesImplApi21 {
    open class Builder(kind: Int) {
        @JvmField val fwkBuilder: AudioAttributes.Builder = AudioAttributes.Builder()

        fun setUsage(usage: Int): Builder {
            fwkBuilder.setUsage(usage)
            return this
        }

        fun build(): AudioAttributesImpl {
            val attributes = fwkBuilder.build()
            return object : AudioAttributesImpl {
                override val audioAttributes = attributes

                override fun getLegacyStreamType(): Int = attributes.volumeControlStream
            }
        }
    }
}
