// Stand-in for media3 TrackGroup (obfuscated): formats of one type.
package s2

open class s0_2(@JvmField val c: Int, vararg formats: p_2) {
    @JvmField val d: Array<p_2> = arrayOf(*formats)
    @JvmField val a: Int = d.size
}
