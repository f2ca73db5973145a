// Stand-in for Guava ImmutableList.Builder under its renamed name.
package app.collection

typealias ListBuilder = collect.FixedListBuilder
