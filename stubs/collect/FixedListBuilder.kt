// Stand-in for Guava ImmutableList.Builder.
package collect

class FixedListBuilder : CollectionBuilder() {
    private val elements = ArrayList<Any?>()

    override fun add(element: Any?): FixedListBuilder {
        elements.add(requireNotNull(element))
        return this
    }

    fun build(): ArrayBackedList = ArrayBackedList(elements.toTypedArray())
}
