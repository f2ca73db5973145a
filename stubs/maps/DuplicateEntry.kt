// Stand-in for Guava ImmutableMap.Builder.DuplicateKey: one key put twice with its two values.
package maps

class DuplicateEntry(val key: Any?, val value1: Any?, val value2: Any?) {
  fun exception(): IllegalArgumentException =
    IllegalArgumentException("Multiple entries with same key: $key=$value1 and $key=$value2")
}
