// Stand-in for emoji2 EmojiCompat.MetadataRepoLoaderCallback.
package app.support

abstract class LoaderCallback {
    abstract fun onLoaded(fontUri: android.net.Uri)

    abstract fun onFailed(throwable: Throwable?)
}
