/*
 * Writes each uncaught exception to its own text file in a directory, and prunes the directory to
 * the newest files after every write.
 */
package crashlogs

import android.util.Log
import java.io.File

/**
 * Crash records, one file per uncaught exception named `crash-<epoch ms>.txt` in [dir]; only the
 * newest [maxRecords] files are kept. The text is the stack trace, so its first line describes the
 * exception.
 */
class CrashLogStore(private val dir: File, private val maxRecords: Int) {
    fun crashFiles(): Iterable<File> = dir.listFiles()?.filter { it.isFile }.orEmpty()

    fun record(thread: Thread, error: Throwable) {
        dir.mkdirs()
        var timestamp = System.currentTimeMillis()
        var file = File(dir, "crash-$timestamp.txt")
        // A name clash moves the timestamp forward one millisecond at a time, so two crashes in
        // the same millisecond keep separate files.
        while (file.exists()) {
            timestamp++
            file = File(dir, "crash-$timestamp.txt")
        }
        file.writeText(Log.getStackTraceString(error).ifEmpty { error.toString() + "\n" } + "thread: " + thread.name + "\n")
        // Files whose names do not parse sort as timestamp 0, so they are the first to be deleted.
        crashFiles().sortedByDescending { timestampOf(it) ?: 0L }.drop(maxRecords).forEach { it.delete() }
    }

    companion object {
        private val NAME = Regex("crash-(\\d+)\\.txt")

        fun timestampOf(file: File): Long? = NAME.matchEntire(file.name)?.groupValues?.get(1)?.toLongOrNull()
    }
}
