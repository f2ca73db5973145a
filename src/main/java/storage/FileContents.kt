package storage

import java.io.File

/** The whole text of this file, or null when there is no such file. */
fun File.readContents(): String? = if (isFile) readText() else null
