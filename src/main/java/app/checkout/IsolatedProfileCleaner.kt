/*
 * Removes leftover checkout profile directories from two data roots.
 */
package app.checkout

import java.io.File
import java.io.IOException
import java.nio.file.Files

class IsolatedProfileCleaner(
    val appDataDir: File,
    val altDataDir: File,
) {
    @Throws(IOException::class)
    fun deleteLeftoverProfiles() {
        // If the first root cannot be listed, the IOException stops the run and the second root is
        // never inspected.
        listOf(appDataDir, altDataDir).forEach { root ->
            val files =
                root.listFiles() ?: throw IOException(
                    "Cannot inspect isolated profiles",
                )
            files
                .filter { profileDirPattern.matches(it.name) }
                .forEach { profile ->
                    Files.walkFileTree(
                        profile.toPath(),
                        ProfileDeleteVisitor(),
                    )
                }
        }
    }

    companion object {
        val profileDirPattern =
            Regex(
                "(?:app_)?webview_rf_checkout_[a-f0-9]{32}",
            )
    }
}
