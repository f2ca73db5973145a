// Stand-in for the firebase-encoders holder of the default protobuf encoder.
package encoding

object Encoders {
    @JvmField val DEFAULT = binding.Binding()
}
