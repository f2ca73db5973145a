// Stand-in for Guava ImmutableList under its renamed name.
package k9

typealias i0_2 = collect.FixedList
