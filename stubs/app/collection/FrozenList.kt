// Stand-in for Guava ImmutableList under its renamed name.
package app.collection

typealias FrozenList = collect.FixedList
