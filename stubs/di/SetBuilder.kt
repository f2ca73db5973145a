// Stand-in for Dagger SetBuilder: collects the contributions of a multibound set.
package di

class SetBuilder(expectedSize: Int) {
  val items: MutableList<Any?> = ArrayList(expectedSize)

  fun add(item: Any?): SetBuilder {
    items.add(requireNotNull(item) { "Set contributions cannot be null" })
    return this
  }
}
