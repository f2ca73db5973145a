// Stand-in for firebase-encoders-proto Protobuf.IntEncoding.
package app.codec;

public enum EncodingMode {
    DEFAULT,
    SIGNED,
    FIXED
}
