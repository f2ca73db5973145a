// Stand-in for emoji2 EmojiCompatInitializer.BackgroundDefaultLoader: its context.
package app.emoji

import android.content.Context

class BackgroundFontLoader(@JvmField val context: Context)
