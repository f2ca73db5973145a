// Stand-in for Guava Multimap.values(): every value in key order, then insertion order.
package collect

class ValuesView(@JvmField val kind: Int, private val multimap: MultiMap) : AbstractCollection<Any?>() {
    override val size: Int get() = multimap.totalSize

    override fun iterator(): Iterator<Any?> =
        multimap.map.values.asSequence().flatMap { (it as Collection<*>).asSequence() }.iterator()
}
