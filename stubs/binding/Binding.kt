// Stand-in for two library classes under one name: the firebase-encoders protobuf encoder (writeTo: a Payload as
// field 1, length-delimited) and the holder whose target is the audio player (AudioTrackCallback).
package binding

import java.io.IOException
import java.io.OutputStream

open class Binding(@JvmField val target: Any? = null) {
    @Throws(IOException::class)
    fun writeTo(value: Any?, out: OutputStream) {
        val bytes = (value as model.Payload).bytes
        out.write(0x0A)
        var n = bytes.size
        while (n >= 0x80) {
            out.write((n and 0x7F) or 0x80)
            n = n ushr 7
        }
        out.write(n)
        out.write(bytes)
    }
}
