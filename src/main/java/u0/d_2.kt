package u0

/** The session's track-selection factory under its obfuscated name. */
typealias d_2 = nativeplayer.AdaptiveTrackSelectionFactory
