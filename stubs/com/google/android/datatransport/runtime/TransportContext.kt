// Stand-in for datatransport TransportContext: a backend name, its extras and a priority; built through builder().
package com.google.android.datatransport.runtime

import com.google.android.datatransport.Priority

class TransportContext(@JvmField val backendName: String, @JvmField val extras: ByteArray?, @JvmField val priority: Priority) {
    override fun equals(other: Any?): Boolean =
        other is TransportContext && other.backendName == backendName && other.extras.contentEquals(extras) && other.priority == priority

    override fun hashCode(): Int = (backendName.hashCode() * 31 + extras.contentHashCode()) * 31 + priority.hashCode()

    override fun toString(): String = "TransportContext($backendName, $priority)"

    /** TransportContext.Builder. */
    class Builder {
        private var backendName: String? = null
        @JvmField var extras: ByteArray? = null
        @JvmField var priority: Priority? = null

        fun setBackendName(name: String?): Builder {
            if (name == null) throw NullPointerException("Null backendName")
            backendName = name
            return this
        }

        fun build(): TransportContext {
            val missing = buildString {
                if (backendName == null) append(" backendName")
                if (priority == null) append(" priority")
            }
            if (missing.isNotEmpty()) throw IllegalStateException("Missing required properties:$missing")
            return TransportContext(backendName!!, extras, priority!!)
        }
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder().also { it.priority = Priority.DEFAULT }
    }
}
