// Stand-in for Tink's shaded protobuf GeneratedMessageLite.Builder (a top-level name here, as no GeneratedMessageLite stand-in exists): a builder over one mutable message
package com.google.crypto.tink.shaded.protobuf

open class GeneratedMessageLiteBuilder(@JvmField var instance: Any, private val copier: (Any) -> Any) {
    private var built = false

    // copyOnWrite: a message already handed out by build() is copied before it is changed.
    fun copyOnWrite() {
        if (built) {
            instance = copier(instance)
            built = false
        }
    }

    fun build(): Any {
        built = true
        return instance
    }
}
