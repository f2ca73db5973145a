// Stand-in for CameraX Config.Option: an option id, its value class and an optional token.
package p0

class g_2<T>(val id: String, val valueClass: Class<T>, val c: Any?) {
    override fun equals(other: Any?): Boolean =
        other is g_2<*> && other.id == id && other.valueClass == valueClass && other.c == c

    override fun hashCode(): Int = (id.hashCode() * 31 + valueClass.hashCode()) * 31 + (c?.hashCode() ?: 0)

    override fun toString(): String = "Option{id=$id}"
}
