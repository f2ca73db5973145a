// Stand-in for media3 DefaultMediaSourceFactory (obfuscated).
package t3

class v_2(upstream: media3.datasource.DataSource.Factory, extractorsFactory: b4.o_2) {
    /** delegateFactoryLoader */
    @JvmField val a = DelegateFactoryLoader(upstream)
    /** dataSourceFactory */
    @JvmField var b: media3.datasource.DataSource.Factory = upstream

    /** createMediaSource */
    fun a(mediaItem: media3.common.MediaItem): a_2 = a_2(mediaItem, a.f)

    class DelegateFactoryLoader(@JvmField var f: media3.datasource.DataSource.Factory) {
        @JvmField val d = HashMap<Int, Any>()
        @JvmField val e = HashMap<Int, Any>()
    }
}
