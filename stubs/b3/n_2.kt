// Stand-in for media3 ExoPlayer.Builder's supplier of a given instance (obfuscated).
package b3

import com.google.common.base.Supplier

class n_2(private val instance: Any, private val kind: Int) : Supplier<Any> {
    override fun get(): Any = instance
}
