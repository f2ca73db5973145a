// Stand-in for media3 BasePlayer (obfuscated).
package b9

abstract class b2_2 : s2.m0_2 {
    /** currentMediaItem */
    abstract fun k(): s2.y_2?
}
