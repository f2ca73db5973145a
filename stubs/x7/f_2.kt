// Stand-in for datatransport SQLiteEventStore.Function: one step run against the database.
package x7

fun interface f_2 {
    fun apply_2(o: Any?): Any?
}
