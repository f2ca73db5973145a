// Stand-in for media3 ExoPlayer.Builder's supplier of a given instance.
package media3.exoplayer

import com.google.common.base.Supplier

class InstanceSupplier(private val instance: Any, private val kind: Int) : Supplier<Any> {
    override fun get(): Any = instance
}
