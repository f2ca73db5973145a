// Stand-in for CameraX Config (also named cameraimpl.CaptureRequestMap): options, each with a value and a priority.
package androidx.camera.core.impl

import cameraimpl.OptionPriority

interface Config {
    fun listOptions(): Iterable<Option<*>>

    fun priorityOf(option: Option<*>): OptionPriority

    fun valueOf(option: Option<*>): Any?

    fun retrieveOption(option: Option<*>): Any? = valueOf(option)

    /** Stand-in for CameraX Config.Option: an option id, its value class and an optional token. */
    class Option<T>(val id: String, val valueClass: Class<T>, val token: Any?) {
        override fun equals(other: Any?): Boolean =
            other is Option<*> && other.id == id && other.valueClass == valueClass && other.token == token

        override fun hashCode(): Int = (id.hashCode() * 31 + valueClass.hashCode()) * 31 + (token?.hashCode() ?: 0)

        override fun toString(): String = "Option{id=$id}"
    }
}
