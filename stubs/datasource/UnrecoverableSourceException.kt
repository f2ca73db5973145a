// Stand-in for media3 HttpDataSource.CleartextNotPermittedException.
package datasource

import java.io.IOException

class UnrecoverableSourceException(message: String?) : IOException(message)
