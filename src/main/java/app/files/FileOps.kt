/*
 * Deletes a path if it exists; an absent path is not an error.
 */
package app.files

import java.nio.file.Files
import java.nio.file.Path

object FileOps {
    @JvmStatic
    fun deletePath(path: Path) {
        Files.deleteIfExists(path)
    }
}
