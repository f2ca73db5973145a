// Stand-in for media3 HttpDataSource.InvalidResponseCodeException (obfuscated): an HTTP status error.
package y2

import java.io.IOException

open class w_2(
    @JvmField val c: Int,
    @JvmField val responseMessage: String?,
    @JvmField val headerFields: Map<String, List<String>>,
    @JvmField val dataSpec: l_2?,
) : IOException("Response code: " + c)
