// Stand-in for Tink's shaded protobuf GeneratedMessageLite.Builder: a builder over one mutable message
package com.google.crypto.tink.shaded.protobuf

open class w_2(@JvmField var b: Any, private val copier: (Any) -> Any) {
    private var built = false

    // copyOnWrite: a message already handed out by build() is copied before it is changed.
    fun e() {
        if (built) {
            b = copier(b)
            built = false
        }
    }

    fun b(): Any {
        built = true
        return b
    }
}
