// Stand-in for media3 HttpDataSource.InvalidResponseCodeException: an HTTP response with an error status.
package datasource

import java.io.IOException

open class HttpStatusException(@JvmField val responseCode: Int, message: String? = "Response code: $responseCode") :
    IOException(message)
