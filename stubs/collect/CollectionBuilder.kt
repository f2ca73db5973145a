// Stand-in for Guava ImmutableCollection.Builder.
package collect

abstract class CollectionBuilder {
    abstract fun add(element: Any?): CollectionBuilder
}
