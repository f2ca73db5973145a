// Stand-in for kotlin CollectionsKt.listOf(element).
package collections

object Lists {
    @JvmStatic fun wrap(element: Any?): List<Any?> = listOf(element)
}
