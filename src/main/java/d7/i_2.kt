package d7

/** The session's token store under its obfuscated name. */
typealias i_2 = playback.UrlTokenStore
