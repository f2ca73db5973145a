// Stand-in for Guava RegularImmutableList (also k9.d1_2): the array-backed ImmutableList.
package collect

class ArrayBackedList(items: Array<out Any?>) : FixedList(items) {
    companion object {
        @JvmField val EMPTY = ArrayBackedList(emptyArray())
        @JvmField val e = EMPTY
    }
}
