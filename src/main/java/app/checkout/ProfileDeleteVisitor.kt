/*
 * Used with Files.walkFileTree to delete each file as it is visited and each directory after its
 * contents, so a tree is removed from the bottom up.
 */
package app.checkout

import java.io.IOException
import java.nio.file.FileVisitResult
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.SimpleFileVisitor
import java.nio.file.attribute.BasicFileAttributes

class ProfileDeleteVisitor : SimpleFileVisitor<Path>() {
    @Throws(IOException::class)
    override fun visitFile(
        path: Path,
        attrs: BasicFileAttributes,
    ): FileVisitResult {
        Files.delete(path)
        return FileVisitResult.CONTINUE
    }

    @Throws(IOException::class)
    override fun postVisitDirectory(
        path: Path,
        exception: IOException?,
    ): FileVisitResult {
        // An error while listing a directory's entries is rethrown, which stops the walk before
        // the directory is deleted.
        if (exception != null) throw exception
        Files.delete(path)
        return FileVisitResult.CONTINUE
    }
}
