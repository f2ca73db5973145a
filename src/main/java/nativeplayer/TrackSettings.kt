/*
 * Volatile bitrate cap, unlimited by default, so every thread sees updates.
 */
package nativeplayer

/**
 * Bitrate cap shared by a session's track selections; read on every selection.
 */
class TrackSettings {
    @Volatile
    var maxBitrate: Int = Int.MAX_VALUE
}
