// Stand-in for Guava MultimapBuilder.ArrayListSupplier: makes the value list of a new key.
package collect

class ArrayListSupplier(private val expectedValuesPerKey: Int = 2) {
    fun get(): MutableCollection<Any?> = ArrayList(expectedValuesPerKey)
}
