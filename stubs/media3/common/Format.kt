// Stand-in for media3 Format: id, language and bitrate.
package media3.common

open class Format(@JvmField val id: String?, @JvmField val language: String?, @JvmField val bitrate: Int) {
    @JvmField var width: Int = -1
    @JvmField var height: Int = -1
    @JvmField var uri: String? = null
}
