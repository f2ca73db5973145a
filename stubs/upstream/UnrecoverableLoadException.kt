// Stand-in for media3 Loader.UnexpectedLoaderException.
package upstream

import java.io.IOException

class UnrecoverableLoadException(cause: Throwable?) : IOException(cause)
