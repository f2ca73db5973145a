// Stand-in for datatransport SQLiteEventStore.Metadata: one metadata name and value of an event.
package x7

data class g_2(@JvmField val a: String, @JvmField val b: String)
