// Stand-in for Guava RegularImmutableMap: an immutable map built from alternating keys and values.
package maps

import app.bridge.ProviderHolder
import com.google.common.collect.ImmutableMap

class ArrayImmutableMap private constructor(private val delegate: ImmutableMap<Any, Any>) : Map<Any, Any> by delegate {
  override fun equals(other: Any?): Boolean = delegate == other

  override fun hashCode(): Int = delegate.hashCode()

  override fun toString(): String = delegate.toString()

  companion object {
    /**
     * Takes the first size pairs of entries. A repeated key keeps its first position and its last value, and is recorded in
     * the builder's extra (the first duplicate only).
     */
    @JvmStatic
    fun create(size: Int, entries: Array<Any?>, builder: ProviderHolder?): ArrayImmutableMap {
      val map = LinkedHashMap<Any, Any>()
      for (i in 0 until size) {
        val key = entries[2 * i]!!
        val value = entries[2 * i + 1]!!
        val previous = map.put(key, value)
        if (previous != null && builder != null && builder.extra == null) {
          builder.extra = DuplicateEntry(key, previous, value)
        }
      }
      return ArrayImmutableMap(ImmutableMap.copyOf(map))
    }
  }
}
