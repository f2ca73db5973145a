// Stand-in for emoji2 DefaultEmojiCompatConfig: a config whose loader uses the system's emoji font provider, or
// null when the device has none.
package app.support

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import app.emoji.FontMetadataLoader

class DefaultEmojiConfig private constructor(@JvmField val metadataLoader: Any) {
    companion object {
        @JvmStatic fun create(context: Context): DefaultEmojiConfig? {
            val providers = context.packageManager.queryIntentContentProviders(Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)
            val provider = providers.firstOrNull {
                val info = it.providerInfo
                info != null && info.applicationInfo != null && info.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0
            }?.providerInfo ?: return null
            // No signatures are read, unlike DefaultEmojiCompatConfig, which passes them in its
            // font request.
            return DefaultEmojiConfig(FontMetadataLoader(context, provider.authority))
        }
    }
}
