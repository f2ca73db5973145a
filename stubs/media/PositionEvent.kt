// Stand-in for media3 ParsableByteArray under another renamed name.
package media

typealias PositionEvent = androidx.media3.common.util.ParsableByteArray
