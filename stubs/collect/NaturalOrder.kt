// Stand-in for Guava NaturalOrdering.
package collect

object NaturalOrder : Comparator<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(a: Any?, b: Any?): Int = (a as Comparable<Any?>).compareTo(b)
}
