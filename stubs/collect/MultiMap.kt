// Stand-in for Guava AbstractMapBasedMultimap (a list multimap over a caller's map).
package collect

class MultiMap(@JvmField val map: MutableMap<Any?, Any?>) {
    @JvmField var factory: ArrayListSupplier? = null
    @JvmField var totalSize: Int = 0
    @JvmField var valuesView: Collection<*>? = null

    fun createCollection(): MutableCollection<Any?> = factory!!.get()
}
