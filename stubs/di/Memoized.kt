// Stand-in for Dagger DoubleCheck: a provider that asks its delegate once and then returns the same instance.
package di

class Memoized private constructor(private var delegate: Provider?) : Provider {
  @Volatile private var instance: Any? = UNSET

  /**
   * Unlike Dagger's DoubleCheck, this stub does not check for a recursive call that yields a
   * different instance during the first get. Dagger throws IllegalStateException in that case.
   */
  override fun get(): Any? {
    var result = instance
    if (result === UNSET) {
      synchronized(this) {
        result = instance
        if (result === UNSET) {
          result = delegate!!.get()
          instance = result
          delegate = null
        }
      }
    }
    return result
  }

  companion object {
    private val UNSET = Any()

    @JvmStatic
    fun wrap(provider: Provider): Provider = if (provider is Memoized) provider else Memoized(provider)

    /** A memoized provider over a block, as a component's @Provides method. */
    @JvmStatic
    fun of(block: () -> Any?): Provider = Memoized(object : Provider { override fun get(): Any? = block() })
  }
}
