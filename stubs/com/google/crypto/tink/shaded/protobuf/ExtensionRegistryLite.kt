// Stand-in for Tink's shaded protobuf ExtensionRegistryLite: the empty registry passed to parsers
package com.google.crypto.tink.shaded.protobuf

class ExtensionRegistryLite private constructor() {
    companion object {
        private val EMPTY = ExtensionRegistryLite()

        @JvmStatic
        fun getEmptyRegistry(): ExtensionRegistryLite = EMPTY
    }
}
