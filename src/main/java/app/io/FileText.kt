/*
 * Replaces a file's whole content with a string, encoded as UTF-8.
 */
package app.io

import java.io.File

object FileText {
    /** Writes exactly [text], with no trailing newline. */
    @JvmStatic
    fun write(file: File, text: String) = file.writeText(text)
}
