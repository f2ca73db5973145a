// Stand-in for media3 WebvttParser (kind 10 of a renamed class): a subtitle parser.
package store

class IndexedAction(@JvmField val kind: Int) : text.CueParser
