// Stand-in for media3 BasePlayer (obfuscated).
package b9

abstract class b2_2 : media3.common.Player {
    /** currentMediaItem */
    abstract fun k(): media3.common.MediaItem?
}
