// Stand-in for media3 Util.EMPTY_BYTE_ARRAY.
package media

object Bytes {
  @JvmField val EMPTY = ByteArray(0)
}
