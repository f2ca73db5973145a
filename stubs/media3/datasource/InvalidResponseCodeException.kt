// Stand-in for media3 HttpDataSource.InvalidResponseCodeException: an HTTP status error.
package media3.datasource

import java.io.IOException

open class InvalidResponseCodeException(
    @JvmField val responseCode: Int,
    @JvmField val responseMessage: String?,
    @JvmField val headerFields: Map<String, List<String>>,
    @JvmField val dataSpec: DataSpec?,
) : IOException("Response code: " + responseCode)
