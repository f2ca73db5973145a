// Stand-in for CameraX MutableOptionsBundle: an ordered, writable option store.
package cameraimpl

import p0.g_2

open class MutableOptions protected constructor(
    protected val values: LinkedHashMap<g_2<*>, Pair<OptionPriority, Any?>>,
) : ReadableConfig {
    override fun listOptions(): Iterable<g_2<*>> = values.keys.toList()

    override fun priorityOf(option: g_2<*>): OptionPriority =
        values[option]?.first ?: throw IllegalArgumentException("Option does not exist: $option")

    override fun valueOf(option: g_2<*>): Any? {
        if (!values.containsKey(option)) throw IllegalArgumentException("Option does not exist: $option")
        return values[option]?.second
    }

    fun retrieve(option: g_2<*>, valueIfMissing: Any?): Any? =
        if (values.containsKey(option)) values[option]?.second else valueIfMissing

    fun insert(option: g_2<*>, value: Any?) = insertWithPriority(option, OptionPriority.OPTIONAL, value)

    fun insertWithPriority(option: g_2<*>, priority: OptionPriority, value: Any?) {
        values[option] = priority to value
    }

    companion object {
        @JvmStatic
        fun create(): MutableOptions = MutableOptions(LinkedHashMap())
    }
}
