// Stand-in for media3 Format (obfuscated): id, language and bitrate.
package s2

open class p_2(@JvmField val a: String?, @JvmField val d: String?, @JvmField val j: Int) {
    @JvmField var width: Int = -1
    @JvmField var height: Int = -1
    @JvmField var uri: String? = null
}
