// Stand-in for media3 DataSourceException: an I/O error with a PlaybackException reason code.
package datasource

import java.io.IOException

open class SourceException(@JvmField val reason: Int, cause: Throwable? = null) : IOException(cause)
