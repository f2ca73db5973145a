// Stand-in for media3 DefaultMediaSourceFactory (obfuscated).
package t3

class v_2(upstream: y2.DataSourceFactory, extractorsFactory: b4.o_2) {
    /** delegateFactoryLoader */
    @JvmField val a = DelegateFactoryLoader(upstream)
    /** dataSourceFactory */
    @JvmField var b: y2.DataSourceFactory = upstream

    /** createMediaSource */
    fun a(mediaItem: media3.common.MediaItem): a_2 = a_2(mediaItem, a.f)

    class DelegateFactoryLoader(@JvmField var f: y2.DataSourceFactory) {
        @JvmField val d = HashMap<Int, Any>()
        @JvmField val e = HashMap<Int, Any>()
    }
}
