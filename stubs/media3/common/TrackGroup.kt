// Stand-in for media3 TrackGroup: formats of one type.
package media3.common

open class TrackGroup(@JvmField val type: Int, vararg formats: Format) {
    @JvmField val formats: Array<Format> = arrayOf(*formats)
    @JvmField val length: Int = this.formats.size
}
