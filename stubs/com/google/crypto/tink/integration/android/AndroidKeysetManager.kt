// Stand-in for Tink's AndroidKeysetManager: the keyset manager that the builder read or created
package com.google.crypto.tink.integration.android

import com.google.crypto.tink.KeysetManager
import plugin.AudioPlayerPlugin

class AndroidKeysetManager(builder: AudioPlayerPlugin) {
    val keysetManager: KeysetManager = builder.keysetHandle as KeysetManager

    companion object {
        // Guards reading and writing keysets in SharedPreferences.
        @JvmField val lock = Any()
    }
}
