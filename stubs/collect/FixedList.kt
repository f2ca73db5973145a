// Stand-in for Guava ImmutableList: an immutable list over an array copy.
package collect

open class FixedList(items: Array<out Any?>) : AbstractList<Any?>() {
    private val items: Array<Any?> = arrayOf(*items)

    override val size: Int get() = items.size

    /** size */
    val d: Int get() = items.size

    override fun get(index: Int): Any? = items[index]

    companion object {
        @JvmStatic fun builder(): FixedListBuilder = FixedListBuilder()

        /** of(element) */
        @JvmStatic fun u(element: Any?): FixedList = ArrayBackedList(arrayOf(element))

        @JvmStatic fun copyOf(elements: Collection<*>): FixedList =
            elements as? FixedList ?: ArrayBackedList(elements.toTypedArray())
    }
}
