// Stand-in for Tink's AndroidKeysetManager: the keyset manager that the builder read or created
package x9

import plugin.AudioPlayerPlugin

class a_2(builder: AudioPlayerPlugin) {
    val keysetManager: r9.g_2 = builder.keysetHandle as r9.g_2

    companion object {
        // Guards reading and writing keysets in SharedPreferences.
        @JvmField val b = Any()
    }
}
