// Stand-in for the load options the kind-7 ProviderHolder keeps: a factory and a count.
package cfg

class LoadOptions {
  @JvmField var factory: Any? = null
  @JvmField var count: Int = 0
}
