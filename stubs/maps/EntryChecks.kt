// Stand-in for Guava CollectPreconditions.checkEntryNotNull: map entries take no null key or value.
package maps

object EntryChecks {
  @JvmStatic
  fun checkEntryNotNull(key: Any?, value: Any?) {
    if (key == null) throw NullPointerException("null key in entry: null=$value")
    if (value == null) throw NullPointerException("null value in entry: $key=null")
  }
}
