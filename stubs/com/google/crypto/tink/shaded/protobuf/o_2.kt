// Stand-in for Tink's shaded protobuf ExtensionRegistryLite: the empty registry passed to parsers
package com.google.crypto.tink.shaded.protobuf

class o_2 private constructor() {
    companion object {
        private val EMPTY = o_2()

        @JvmStatic
        fun a(): o_2 = EMPTY
    }
}
