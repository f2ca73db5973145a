// Stand-in for CameraX MutableOptionsBundle: an ordered, writable option store.
package cameraimpl

import androidx.camera.core.impl.Config.Option

open class MutableOptions protected constructor(
    protected val values: LinkedHashMap<Option<*>, Pair<OptionPriority, Any?>>,
) : ReadableConfig {
    override fun listOptions(): Iterable<Option<*>> = values.keys.toList()

    override fun priorityOf(option: Option<*>): OptionPriority =
        values[option]?.first ?: throw IllegalArgumentException("Option does not exist: $option")

    override fun valueOf(option: Option<*>): Any? {
        if (!values.containsKey(option)) throw IllegalArgumentException("Option does not exist: $option")
        return values[option]?.second
    }

    fun retrieve(option: Option<*>, valueIfMissing: Any?): Any? =
        if (values.containsKey(option)) values[option]?.second else valueIfMissing

    fun insert(option: Option<*>, value: Any?) = insertWithPriority(option, OptionPriority.OPTIONAL, value)

    fun insertWithPriority(option: Option<*>, priority: OptionPriority, value: Any?) {
        values[option] = priority to value
    }

    companion object {
        @JvmStatic
        fun create(): MutableOptions = MutableOptions(LinkedHashMap())
    }
}
