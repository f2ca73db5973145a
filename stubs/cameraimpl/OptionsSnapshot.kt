// Stand-in for CameraX OptionsBundle: a read-only copy of an option store.
package cameraimpl

import androidx.camera.core.impl.Config
import androidx.camera.core.impl.Config.Option

class OptionsSnapshot private constructor(private val values: Map<Option<*>, Pair<OptionPriority, Any?>>) : Config {
    override fun listOptions(): Iterable<Option<*>> = values.keys

    override fun priorityOf(option: Option<*>): OptionPriority =
        values[option]?.first ?: throw IllegalArgumentException("Option does not exist: $option")

    override fun valueOf(option: Option<*>): Any? {
        if (!values.containsKey(option)) throw IllegalArgumentException("Option does not exist: $option")
        return values[option]?.second
    }

    companion object {
        @JvmStatic
        fun from(source: MutableOptions): OptionsSnapshot =
            OptionsSnapshot(LinkedHashMap(source.listOptions().associateWith { source.priorityOf(it) to source.valueOf(it) }))
    }
}
