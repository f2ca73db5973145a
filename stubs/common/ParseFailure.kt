// Stand-in for media3 ParserException: a load error caused by malformed media.
package common

import java.io.IOException

open class ParseFailure(message: String? = null) : IOException(message)
