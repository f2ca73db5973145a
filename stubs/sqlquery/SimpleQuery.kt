// Stand-in for androidx.sqlite SimpleSQLiteQuery: SQL with its bound arguments.
package sqlquery

class SimpleQuery(val sql: String, val args: Array<String>? = null)
