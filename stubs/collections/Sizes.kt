// Stand-in for kotlin CollectionsKt.collectionSizeOrDefault(10).
package collections

object Sizes {
    @JvmStatic fun sizeOrDefault(items: Iterable<*>): Int = if (items is Collection<*>) items.size else 10
}
