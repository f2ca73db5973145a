// Stand-in for media3 TsUtil.readPcrFromPacket: the 90 kHz PCR base of one MPEG-TS packet.
package util

import media.PacketBuffer

object TsUtil {
  /** The PCR of the 188-byte packet at start if it belongs to pid and carries one, else Long.MIN_VALUE + 1. */
  @JvmStatic
  fun readPcr(buffer: PacketBuffer, start: Int, pid: Int): Long {
    val d = buffer.data
    if (start + 188 > buffer.limit || d[start] != 0x47.toByte()) return Long.MIN_VALUE + 1
    fun u(i: Int) = d[start + i].toLong() and 0xFF
    val packetPid = ((u(1) and 0x1F) shl 8) or u(2)
    val hasAdaptationField = (u(3) and 0x20) != 0L
    // The adaptation field needs its flags byte and six PCR bytes, and the PCR flag set.
    if (packetPid != pid.toLong() || !hasAdaptationField || u(4) < 7 || (u(5) and 0x10) == 0L) {
      return Long.MIN_VALUE + 1
    }
    return (u(6) shl 25) or (u(7) shl 17) or (u(8) shl 9) or (u(9) shl 1) or (u(10) shr 7)
  }
}
