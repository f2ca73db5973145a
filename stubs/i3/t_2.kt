// Stand-in for androidx.media AudioAttributesImplApi21.Builder: builds platform audio attributes
package i3

import android.media.AudioAttributes
import androidx.media.AudioAttributesImpl

open class t_2(kind: Int) {
    @JvmField val b: AudioAttributes.Builder = AudioAttributes.Builder()

    // setUsage
    fun w(usage: Int): t_2 {
        b.setUsage(usage)
        return this
    }

    fun r(): AudioAttributesImpl {
        val attributes = b.build()
        return object : AudioAttributesImpl {
            override val audioAttributes = attributes

            override fun a(): Int = attributes.volumeControlStream
        }
    }
}
