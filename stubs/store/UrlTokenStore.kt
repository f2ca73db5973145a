// Stand-in for media3 PgsParser (kind 2 of a renamed class): a subtitle parser. Not playback.UrlTokenStore.
package store

class UrlTokenStore(@JvmField val kind: Int) : text.CueParser
