// Stand-in for Guava RegularImmutableList under its renamed name.
package k9

typealias d1_2 = collect.ArrayBackedList
