// Stand-in for the Flutter embedding: StandardMethodCodec under its renamed name.
package channel;

public final class StandardCodec extends io.flutter.plugin.common.StandardMethodCodec {
    public static final StandardCodec INSTANCE = new StandardCodec();

    private StandardCodec() {
        super(io.flutter.plugin.common.StandardMessageCodec.INSTANCE);
    }
}
