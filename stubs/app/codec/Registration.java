// Stand-in for firebase-encoders-proto AtProtobuf.ProtobufImpl: a field's protobuf tag and int encoding.
package app.codec;

public final class Registration {
    public final int tag;
    public final EncodingMode intEncoding;

    public Registration(int tag, EncodingMode intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }
}
