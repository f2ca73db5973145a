// Stand-in for media3 ParsableByteArray under its renamed name.
package media

typealias ParsableBytes = androidx.media3.common.util.ParsableByteArray
