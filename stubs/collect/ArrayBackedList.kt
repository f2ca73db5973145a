// Stand-in for Guava RegularImmutableList: the array-backed ImmutableList.
package collect

class ArrayBackedList(items: Array<out Any?>) : FixedList(items) {
    companion object {
        @JvmField val EMPTY = ArrayBackedList(emptyArray())
    }
}
