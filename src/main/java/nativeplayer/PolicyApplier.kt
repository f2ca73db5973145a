/*
 * Caps track selection at the policy's peak bitrate; a missing or non-positive value lifts the cap
 * by using Int.MAX_VALUE.
 */
package nativeplayer


object PolicyApplier {
    /** Puts the policy's peak bitrate on the track selections and has the player select again. */
    fun applyPeakBitRate(session: NativePlayerSession) {
        session.trackParameters.maxBitrate = session.policy.preferredPeakBitRate?.takeIf { it > 0 } ?: Int.MAX_VALUE
        session.player.setTrackSelectionParameters(session.player.getTrackSelectionParameters())
    }
}
