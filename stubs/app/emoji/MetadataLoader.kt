// Stand-in for emoji2 EmojiCompat.MetadataRepoLoader.
package app.emoji

interface MetadataLoader {
    fun load(callback: LoaderCallbackRelay)
}
