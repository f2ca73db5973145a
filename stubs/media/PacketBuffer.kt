// Stand-in for media3 ParsableByteArray: a byte array read from a position up to a limit.
package media

class PacketBuffer {
  var data: ByteArray = Bytes.EMPTY
    private set
  var limit = 0
    private set
  val position get() = pos
  private var pos = 0

  /** Makes the buffer hold limit bytes, reusing the array when it is large enough. */
  fun reset(limit: Int) {
    reset(if (data.size < limit) ByteArray(limit) else data, limit)
  }

  fun reset(data: ByteArray, limit: Int) {
    this.data = data
    this.limit = limit
    pos = 0
  }

  fun setPosition(position: Int) {
    require(position in 0..limit)
    pos = position
  }

  fun bytesLeft(): Int = limit - pos
}
