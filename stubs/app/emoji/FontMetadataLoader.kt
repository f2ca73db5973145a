// Stand-in for emoji2 FontRequestEmojiCompatConfig's loader: on its executor it asks the font provider for the
// emoji font and reports the font's URI, or the failure.
package app.emoji

import android.content.Context
import android.net.Uri
import java.util.concurrent.Executor

class FontMetadataLoader(private val context: Context, private val authority: String) : MetadataLoader {
    @JvmField val lock = Any()
    @JvmField var executor: Executor? = null

    override fun load(callback: LoaderCallbackRelay) {
        val run = synchronized(lock) { executor } ?: Executor { it.run() }
        run.execute {
            try {
                val uri = Uri.Builder().scheme("content").authority(authority).build()
                val found = context.contentResolver.query(uri, arrayOf("_id"), "query = ?", arrayOf("emojicompat-emoji-font"), null)
                    ?.use { if (it.moveToFirst()) Uri.withAppendedPath(uri, it.getLong(0).toString()) else null }
                if (found != null) callback.onLoaded(found) else callback.onFailed(RuntimeException("fetchFonts failed (no font)"))
            } catch (t: Throwable) {
                callback.onFailed(t)
            }
        }
    }
}
