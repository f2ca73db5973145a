// Stand-in for datatransport TransportContext: a backend name, its extras and a priority; built through a().
package q7

class i_2(@JvmField val a: String, @JvmField val b: ByteArray?, @JvmField val c: n7.e_2) {
    override fun equals(other: Any?): Boolean =
        other is i_2 && other.a == a && other.b.contentEquals(b) && other.c == c

    override fun hashCode(): Int = (a.hashCode() * 31 + b.contentHashCode()) * 31 + c.hashCode()

    override fun toString(): String = "TransportContext($a, $c)"

    /** TransportContext.Builder. */
    class Builder {
        private var backendName: String? = null
        @JvmField var c: ByteArray? = null
        @JvmField var d: n7.e_2? = null

        fun b0(name: String?): Builder {
            if (name == null) throw NullPointerException("Null backendName")
            backendName = name
            return this
        }

        fun u(): i_2 {
            val missing = buildString {
                if (backendName == null) append(" backendName")
                if (d == null) append(" priority")
            }
            if (missing.isNotEmpty()) throw IllegalStateException("Missing required properties:$missing")
            return i_2(backendName!!, c, d!!)
        }
    }

    companion object {
        @JvmStatic
        fun a(): Builder = Builder().also { it.d = n7.e_2.DEFAULT }
    }
}
