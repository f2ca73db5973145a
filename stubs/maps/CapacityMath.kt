// Stand-in for Guava ImmutableCollection.Builder.expandedCapacity: grows an array by half, or to what is needed.
package maps

object CapacityMath {
  @JvmStatic
  fun expandedCapacity(oldCapacity: Int, minCapacity: Int): Int {
    require(minCapacity >= 0) { "cannot store more than Integer.MAX_VALUE elements" }
    val grown = oldCapacity.toLong() + (oldCapacity shr 1) + 1
    // Takes minCapacity as is; Guava rounds it up to a power of two.
    return maxOf(grown, minCapacity.toLong()).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
  }
}
