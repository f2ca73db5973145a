// Stand-in for datatransport PersistedEvent: a stored event with its row id and transport context.
package x7

class b_2(@JvmField val a: Long, @JvmField val b: q7.i_2, @JvmField val c: q7.EventInternal)
