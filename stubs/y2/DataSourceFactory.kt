// Stand-in for media3 DataSource.Factory.
package y2

fun interface DataSourceFactory {
    /** createDataSource */
    fun a(): h_2
}
