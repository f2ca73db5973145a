// Stand-in for media3 Cue::toSerializableBundle as a function object (kind 13): one cue to a Bundle.
package vision

import android.os.Bundle

class ItemConverter(@JvmField val kind: Int) {
    fun apply(item: Any?): Any? = when (item) {
        is Bundle -> item
        else -> Bundle().apply { putCharSequence("0", item as CharSequence?) }
    }
}
