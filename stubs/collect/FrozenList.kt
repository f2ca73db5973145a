// Stand-in for Guava ImmutableList as the empty list ImmutableList.of() that extractor factories pass on.
package collect

class FrozenList(items: Array<out Any?>) : FixedList(items) {
    companion object {
        @JvmField val EMPTY = FrozenList(emptyArray())
    }
}
