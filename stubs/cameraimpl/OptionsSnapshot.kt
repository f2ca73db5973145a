// Stand-in for CameraX OptionsBundle: a read-only copy of an option store.
package cameraimpl

import p0.g_2

class OptionsSnapshot private constructor(private val values: Map<g_2<*>, Pair<OptionPriority, Any?>>) : p0.t0_2 {
    override fun listOptions(): Iterable<g_2<*>> = values.keys

    override fun priorityOf(option: g_2<*>): OptionPriority =
        values[option]?.first ?: throw IllegalArgumentException("Option does not exist: $option")

    override fun valueOf(option: g_2<*>): Any? {
        if (!values.containsKey(option)) throw IllegalArgumentException("Option does not exist: $option")
        return values[option]?.second
    }

    companion object {
        @JvmStatic
        fun from(source: MutableOptions): OptionsSnapshot =
            OptionsSnapshot(LinkedHashMap(source.listOptions().associateWith { source.priorityOf(it) to source.valueOf(it) }))
    }
}
