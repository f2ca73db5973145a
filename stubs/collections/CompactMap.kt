// Stand-in for androidx.collection ArrayMap: the framework's ArrayMap has the same public members.
package collections

typealias CompactMap<K, V> = android.util.ArrayMap<K, V>
