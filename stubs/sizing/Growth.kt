// Stand-in for Guava ImmutableCollection.Builder.expandedCapacity under a second name.
package sizing

typealias Growth = maps.CapacityMath
